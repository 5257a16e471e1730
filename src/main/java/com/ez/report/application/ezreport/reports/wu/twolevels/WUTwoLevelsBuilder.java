package com.ez.report.application.ezreport.reports.wu.twolevels;

import com.ez.common.model.BaseResourceInput;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base builder for two-level WU reports.
 *
 */
public abstract class WUTwoLevelsBuilder extends WUReportBuilder {

    /** Copyright for standards. */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n" +
			"\u00A9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /** SLF4J Logger. */
    private static final Logger L = LoggerFactory.getLogger(WUTwoLevelsBuilder.class);

    /**The text described the detail of the second column.  */
    protected String UTILITY_COLUMN2_TEXT = Messages.getString(WUTwoLevelsBuilder.class, "utility.statement.text");
    protected static final String QUERY1_DESCRIPTION_TEXT = "#EZ1#";
    protected static final String QUERY2_DESCRIPTION_TEXT = "#EZ2#";
    protected String LOADMODULE_COLUMN2_TEXT = Messages.getString(WUTwoLevelsBuilder.class, "nodatasets.label");

    /**The text described the category summary group. */
    protected String UNKNOWNPROGRAM_GROUPSUMMARY_LABEL = Messages.getString(WUTwoLevelsBuilder.class, "datasets.summary.lbl");
    protected String UTILITY_GROUPSUMMARY_LABEL = Messages.getString(WUTwoLevelsBuilder.class, "group.summary.utilityUsage");

    /**The text described the name of first column. */
    protected String UTILITY_DETAIL_FIRSTCOLUMN_PART = Messages.getString(WUTwoLevelsBuilder.class, "column1.detail.accesstype.utility");
    protected String LOADMODULE_DETAIL_FIRSTCOLUMN_PART = Messages.getString(WUTwoLevelsBuilder.class, "column1.detail.accesstype.loadmodule");
    protected String UNKOWNPROGRAM_DETAIL_FIRSTCOLUMN_PART = Messages.getString(WUTwoLevelsBuilder.class, "column1.detail.accesstype.program");

    /**The text is used in pie chart. */
    protected String UNKOWNPROGRAM_CHART_TEXT = Messages.getString(WUTwoLevelsBuilder.class, "chart.accesstype.unknownprogram");
    protected String LOADMODULE_CHART_TEXT = Messages.getString(WUTwoLevelsBuilder.class, "chart.accesstype.loadmodule");
    protected String UTILITY_CHART_TEXT = Messages.getString(WUTwoLevelsBuilder.class, "chart.accesstype.utility");
    
    /**records of all resources*/
    protected Map<String,Map<String,Integer>> allResMap = null;
    
    protected Map<String, Object> usedResources = null;
    protected String tempTableName="numeric_param_temp1";


    /**
     * @param reportName the report name
     * @param settings the report settings
     */
    public WUTwoLevelsBuilder(String reportName, String settings) {
        super();
        report = null;
        usedResources = new HashMap<String, Object>();
        allResMap = new HashMap<>();
    }

    /** {@inheritDoc} */
    @Override
	protected String getReportTemplatePath() {
        return "reports/wuLevel2.jasper"; //$NON-NLS-1$
    }

    /**
     * Build the stacked bar chart for the used resources.
     */
    protected void buildSummaryStackBar() {
        //build the stacked bar graph
        String stackTitle = Messages.getString(getClass(), "pie2.title"); //$NON-NLS-1$
        DefaultCategoryDataset ds = buildDataSet(usedResources);
        String subtitle = null;
        // From 20 used resources up, the stacked bar title gets a suffix built with the number 20.
        // A nonzero countsSame also adds an asterisk to the title and a subtitle that carries that
        // count.
        if(usedResources.keySet().size()  >= 20 ) {
                String[] msgParams = {String.valueOf(20)};
                stackTitle = stackTitle.concat(" ").concat(Messages.getString(getClass(), "bar.title",msgParams));
                if(countsSame != 0)  {
                    msgParams = new String[] {String.valueOf(countsSame)};
                    stackTitle = stackTitle.concat("*");
                    subtitle = Messages.getString(getClass(), "bar.subtitle",msgParams);
                }
        }
        String xAxis =  Messages.getString(getClass(), "bar.category.axis");
        String yAxis = Messages.getString(getClass(), "bar.value.axis");
        // This stacked bar image uses the key that clearForJasperReport resets to null, at the
        // same 880 by 540 size as the pie.
        parameters.put("progrVSFilesPie", createSecondStackedBar(ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle)); //$NON-NLS-1$
    }


    /**
     * Collects the report data and wraps it into a data source.
     * @param pmonitor the progress monitor
     * @return the data source of the report
     */
    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(WUTwoLevelsBuilder.class, "collectingData.taskName"));
        List resultList = data(monitor.newChild(100));
        // The data source receives this builder's allResMap itself. A later cleanMemory clears
        // that same map.
        AbstractReportDataSource dataSource = new ReportDataSource(resultList,this.allResMap);
        return dataSource;
    }

    /**
     * Computes the report rows and the summary charts.
     * @param pmonitor the progress monitor
     * @return a list of domain object
     */
    protected List<Obj4Report> data(SubMonitor pmonitor) {
        // Chart parameters and used resources are reset first. This keeps a run that builds no
        // charts from showing the charts of an earlier run.
        clearForJasperReport();
        List<Obj4Report> resultList = null;
        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);

        monitor.setTaskName(Messages.getString(WUTwoLevelsBuilder.class, "compute.taskName"));
        prepareParamsFromDBData();
        // setWorkRemaining rescales the ticks left on this monitor. The calls after it only
        // advance the progress shown, and 0 at the end completes it.
        monitor.setWorkRemaining(90);
        CSVWriter csvWriter = doCSVInitOperations(); 
        // The finally block closes the CSV writer even when getDBData throws. The writer may be
        // null, and then nothing is closed.
        try{
            resultList = getDBData(pmonitor,csvWriter);
        }finally{
            if (csvWriter != null) {
                csvWriter.close();
            }
        }
        monitor.setWorkRemaining(20);
        int allResInputNo = getSelected().size();
        // With no selected inputs, neither chart is built, so "usagePie" and "progrVSFilesPie"
        // stay null.
        if (allResInputNo != 0) {
	       buildSummaryFirstChart(allResInputNo);
		    //also create the chart graphic that will be displayed in summary section
            monitor.setWorkRemaining(10);
            // The stacked bar is built only when at least one resource was recorded as used.
            if (usedResources.size() > 0) {
                buildSummaryStackBar();            
            }
            monitor.setWorkRemaining(10);
        }
        monitor.setWorkRemaining(0);
        return resultList;
    }

    protected void prepareParamsFromDBData() {
        // The "inputs" property is cast without a check. When it is null, no appendix inputs are
        // built and no application title value is set.
        Set<BaseResourceInput> prgList = (Set<BaseResourceInput>) getReportModel().getProperty("inputs");
        if (prgList != null) {
            buildInputs4Appendix(prgList);
            // "title.appFieldValues" is set only for a non-empty application name, so the template
            // sees no entry otherwise.
            if (applicationsName != null && !applicationsName.isEmpty()) {
                parameters.put("title.appFieldValues", applicationsName);
            }
        }
        boolean isUCMDB = false;
        // Without pInfo, the title is built as non-UCMDB and a warning is logged.
        if (pInfo != null) {
            isUCMDB = pInfo.isUMCDB();
        } else {
            L.warn("pInfo null for project {}", project);
        }
        Utils.setParamsForTitle(parameters, project, isUCMDB, inputs);
    }

    /**
     * Reset data for jasper report.
     */
    protected void clearForJasperReport() {
        usedResources.clear();
        // A null value is stored so the key still exists in parameters while no chart has been
        // built.
        parameters.put("usagePie", null);
        parameters.put("progrVSFilesPie", null);
    }
    /** {@inheritDoc} */
    @Override
    public void cleanMemory() {
        // Both maps are set to null here. Calling data or clearForJasperReport after cleanMemory
        // throws a NullPointerException on usedResources, so the builder must not be reused after
        // this call.
        if(allResMap != null) {
            allResMap.clear();
            allResMap = null;
        }
        if(usedResources != null) {
            usedResources.clear();
            usedResources = null;  
        }
        super.cleanMemory();
    }
    /**
     * Build chart and put in the map for summary chart.
     * @param allPrgNo the number of all selected programs
     */
    protected void buildSummaryFirstChart(int allPrgNo) {
        DefaultPieDataset dataset = new DefaultPieDataset();
        String usedCategory = getUsedCategoryLegendLabel();
        String unusedCategory =getUnusedCategoryLegendLabel();
        String not_using_category_lbl = getUnusedCategoryLabel();
        String using_category_lbl = getUsedCategoryLabel();

        // The unused slice is the selected count minus the used-resource count. For example, 50
        // selected inputs with 12 used resources give slices of 38 and 12.
        dataset.setValue(not_using_category_lbl, new Double(allPrgNo - usedResources.size()));
        dataset.setValue(using_category_lbl, new Double(usedResources.size()));

        getInputTypeName();

        Map formatsMap = new HashMap();
        formatsMap.put(not_using_category_lbl,unusedCategory);
        formatsMap.put(using_category_lbl,usedCategory);

        parameters.put("usagePie", createPieChartImage(dataset, formatsMap, getPieTitle(), 880, 540, null)); //$NON-NLS-1$
    }
    /**
     * @return the label of the used category.
     */
    protected String getUsedCategoryLabel() {
        return Messages.getString(WUTwoLevelsBuilder.class, "using.lbl");
    }
    /**
     * @return the label of the unused category.
     */
    protected String getUnusedCategoryLabel() {
        return Messages.getString(WUTwoLevelsBuilder.class, "notUsing.lbl");
    }
    /**
     * @return the string for used category in the legend.
     */
    protected abstract String getUsedCategoryLegendLabel();
    /**
     * @return the string for unused category in the legend.
     */
    protected abstract String getUnusedCategoryLegendLabel();
    /**
     * @return title of first pie chart
     */
    protected abstract String getPieTitle();

    /**
     * Get the input type name according to the specific input type during report building process
     * @return the type name
     */
    protected abstract String getInputTypeName();
    /**
     * get data according to the specific input type.
     * @param pmonitor the progress monitor
     * @param csvWriter the CSV writer, may be null
     * @return a list of domain object
     */
    protected abstract List<Obj4Report> getDBData(IProgressMonitor pmonitor,CSVWriter csvWriter);

    /** {@inheritDoc} */
    @Override
    public Map<String, Object> getReportParameters(IProgressMonitor pmonitor) {
        // The parameters from the superclass replace this field before the WULevel2Scriptlet is
        // registered on them.
        parameters = super.getReportParameters(pmonitor);
        com.ez.report.application.ezreport.utils.Utils.addScriptlet(parameters, WULevel2Scriptlet.class.getName());
        return parameters;
    }
    
    @Override 
    protected void putExternalizedParameters(Map<String, Object> params){
    	String externalized = Messages.getString(WUTwoLevelsBuilder.class, "detail.column2.name");
        params.put("column2.name", externalized);
        externalized = Messages.getString(WUTwoLevelsBuilder.class, "detail.column1.name"); 
        params.put("column1.name", externalized);
        externalized = Messages.getString(WUTwoLevelsBuilder.class, "detail.column3.name");
        params.put("column3.name", externalized);
        externalized = Messages.getString(WUTwoLevelsBuilder.class, "summary");
        params.put("summary", externalized);
        externalized = Messages.getString(WUTwoLevelsBuilder.class, "sum1");
        params.put("sum1", externalized);
        externalized = Messages.getString(WUTwoLevelsBuilder.class, "sum4");
        params.put("sum4", externalized);
    	
    }

    /**
     * Each constant selects the first- and second-column texts in getColum1Text and getColum2Text.
     */
    protected enum AccessingType{
        LOAD_MODULE,
        UTILITY,
        PROGRAM,
        UNKNOWN_PROGRAM
    }

    /**
     * Get the text described in the second column based on accesstype.
     * @param stmtType the statement type
     * @param type the accesstype
     * @return  the text
     */
    protected String getColum2Text(String stmtType, AccessingType type){
        // A null type throws a NullPointerException at the switch. Load modules and unknown
        // programs share one second-column text, and only PROGRAM formats the statement type into
        // its text.
        switch (type){
            case LOAD_MODULE:
            case UNKNOWN_PROGRAM:
                return LOADMODULE_COLUMN2_TEXT;
            case UTILITY:
                return UTILITY_COLUMN2_TEXT;
            case PROGRAM:
                return Messages.getString(WUTwoLevelsBuilder.class, "column2.detail.text",new String[] { stmtType});
            default:
                return null;
        }
    }
    /**
     * Gets the text for the first column description.
     * @param name  name of entity which will be added into the text
     * @param type the accesstype
     * @return The text for this entity.
     */
    protected String getColum1Text(String name, AccessingType type){
        // A PROGRAM name is returned unchanged. The other types combine the name with their own
        // first-column part through "column1.detail.text".
        switch (type){
            case LOAD_MODULE:
                return Messages.getString(WUTwoLevelsBuilder.class, "column1.detail.text",new String[] {name, LOADMODULE_DETAIL_FIRSTCOLUMN_PART});
            case UTILITY:
                return Messages.getString(WUTwoLevelsBuilder.class, "column1.detail.text",new String[] {name, UTILITY_DETAIL_FIRSTCOLUMN_PART});
            case PROGRAM:
                return name;
            case UNKNOWN_PROGRAM:
                return Messages.getString(WUTwoLevelsBuilder.class, "column1.detail.text",new String[] {name, UNKOWNPROGRAM_DETAIL_FIRSTCOLUMN_PART});
            default:
                return null;
        }
    }

}
