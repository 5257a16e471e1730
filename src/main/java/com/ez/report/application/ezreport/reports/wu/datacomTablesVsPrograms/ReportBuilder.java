/*
 * Builds the data for a report that lists, for each Datacom table, the programs that use it, with
 * statement type and occurrence count. getDataSource drives the run, and data() clears the
 * previous results before it queries. It then walks the result rows once, filling a row list,
 * per-table statement totals, per-statement-type totals and per-table distinct-program counts, and
 * writes each row to CSV when a writer exists. The two totals maps then become chart images in the
 * report parameters. The procedure names switch on whether applications are selected, and
 * cleanMemory releases all shared maps.
 */
package com.ez.report.application.ezreport.reports.wu.datacomTablesVsPrograms;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends WUReportBuilder{

    public static final String COPYRIGHT = 
    	"\n\nLicensed Materials - Property of Example Corp" +
    	"\n5737-B16" +
    	"\n© Copyright Example Corp. 2003, 2016." +
    	"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
    	"\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    
    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

    /**
     * The "_UCMDB" procedures are chosen when applications are selected, and the "_Selective" ones
     * come from getSelectiveProcedure.
     */
    private static final String EZREP_DATACOMTablesVsPrograms_UCMDB_Selective = "EZReports_DatacomTablesVsPrograms_UCMDB_selective";
    private static final String EZREP_DATACOMTablesVsPrograms = "EZReports_DatacomTablesVsPrograms";
    private static final String EZREP_DATACOMTablesVsPrograms_UCMDB = "EZReports_DatacomTablesVsPrograms_UCMDB";
    private static final String EZREP_DATACOMTablesVsPrograms_Selective = "EZReports_DatacomTablesVsPrograms_Selective";

    /**
     * Maps each table name to a map of statement type to summed count. It is handed to the data
     * source with the row list.
     */
    private Map allPrgMap = null;

    /**
     * Maps each table name to the number of distinct programs counted for it. It feeds the second
     * bar chart.
     */
    private Map usedTbls = null;

    /**
     * Maps each statement type to its total count over all tables. It feeds the first bar chart.
     */
    private Map stmtCountMap = null;

    /**
     * Both arguments go unused. report starts null so getReportModel builds the model on first
     * call.
     */
    public ReportBuilder(String reportName, String settings) {
        report = null;
        resultList = new ArrayList();
        allPrgMap = new HashMap();
        usedTbls = new HashMap();
        stmtCountMap = new HashMap();
    }
    
    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		// All 100 ticks of the monitor go to data().
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

        // The writer may be null, and every later CSV step checks for that.
        CSVWriter csvWriter = doCSVInitOperations();
        AbstractReportDataSource dataSource = null;
        try{
            /* query the server and collect the report results */
            data(monitor.newChild(100), csvWriter);
            // The data source receives the row list and the per-table map that data() has just
            // filled.
            dataSource = new com.ez.report.application.ezreport.reports.wu.datacomTablesVsPrograms.ReportDataSource(this.resultList, allPrgMap);
        }finally{
            // The writer is closed even when data() throws, for example on a count column that
            // Integer.parseInt cannot read.
            if (csvWriter != null){
                csvWriter.close();
            }
        }
        return dataSource;
    }
    
    @Override
    public AbstractReport getReportModel() {
        // The model is built only once and cached in report. Later calls return it without
        // rereading inputs.
        if(report == null){
            report = new ReportModel(project, getSelectionFlagFromInputs());

            Collection<ProgramInputNoGUI> selected = (Collection)inputs.get("selected resources");
            report.setInput(selected);

            Object selectedApps = inputs.get("selected applications");
            // "filtered by app" is true whenever the "selected applications" input is present,
            // even if that collection is empty.
            report.addProperty("filtered by app", selectedApps != null);
            report.addProperty("selected app", selectedApps);

            // With applications selected, each selected program gets the selected application
            // names, which the appendix text reads later.
            if (selectedApps != null) {
                Collection<String> appNames = (Collection<String>)inputs.get("selected applications names");

                Iterator iterator = selected.iterator();
                while (iterator.hasNext()) {
                    ProgramInputNoGUI prg = (ProgramInputNoGUI)iterator.next();
                    prg.setApplicationsName((Set)appNames);
                }
            }

	        addAppendixProperties(report);
	        setOwnerInfos(inputs);
        }
        return report;
    }
    
    /**
     * Put into parameters object externalized parameters information
     * @param params
     */
    @Override
    protected void putExternalizedParameters(Map params) {
        // Each value is the localized text for the key, stored under that same key for the
        // template.
        String externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized);
        
        externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
        params.put("stmtType.column.name", externalized);
        
        externalized = Messages.getString(ReportBuilder.class, "file.column.name");
        params.put("file.column.name", externalized);
        
        externalized = Messages.getString(ReportBuilder.class, "count.column.name");
        params.put("count.column.name", externalized);
        
        externalized = Messages.getString(ReportBuilder.class, "sum1");
        params.put("sum1", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum2");
        params.put("sum2", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum3");
        params.put("sum3", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum4");
        params.put("sum4", externalized);
    }
    
    private static final String path = "reports/usedFiles.jasper";
    
    @Override
    protected String getReportTemplatePath() {
        return path;
    }
    
    /**
     * Clearing here keeps repeated runs from adding to earlier totals. Nulling both chart
     * parameters keeps a run with no data from showing the previous charts.
     */
    private void clearForJasperReport() {
        /* delete previous used objects */
        usedTbls.clear();
        stmtCountMap.clear();
        resultList.clear();
        allPrgMap.clear();
        parameters.put("usagePie", null);
        parameters.put("progrVSFilesPie", null);
    }
    
    @Override
    protected String getProcedure() {
        // A null or empty application selection picks the plain procedure, and any selection picks
        // the UCMDB one.
        if (report.getSelectedApplications() == null || report.getSelectedApplications().isEmpty()) {
            return EZREP_DATACOMTablesVsPrograms;
        }
        return EZREP_DATACOMTablesVsPrograms_UCMDB;
    }

    @Override
    protected String getSelectiveProcedure() {
        // Same choice as getProcedure, but for the selective procedure variants.
        if (report.getSelectedApplications() == null || report.getSelectedApplications().isEmpty()) {
            return EZREP_DATACOMTablesVsPrograms_Selective;
        }
        return EZREP_DATACOMTablesVsPrograms_UCMDB_Selective;
    }


    
    private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
        //when a new report is generated we must clear the old information
        clearForJasperReport();
        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));
        
        SingleQueryResult queryResult = queryForData(pmonitor);
        String[][] results = queryResult.data;
        
        getSelected().size();
        
        // The model's "inputs" property feeds the appendix text built by prepareAppendixResrsList.
        Set prgList = (Set) getReportModel().getProperty("inputs");

        buildInputs4Appendix(prgList);

        parameters.put("title.appFieldValues", this.applicationsName);
        
        //Determine the types of statement and the count for the DatacomTables
        if (results != null) {
            L.debug("DatacomTables Vs Programs results:");
            String currentTable = null;
            String currentPrg = null;
            int count = 0;
            // Each row holds table, program, statement type, count, parent name and program path,
            // in that order.
            for (int i = 0; i < results.length; i++) {
                String tableName = results[i][0];
                String prgName = results[i][1];
                String stmtType = results[i][2];
                Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));
                String parentName = results[i][4];
                String prgPath = results[i][5];

                //prefix the program with its parent name, if any
                if (parentName !=null && !parentName.isEmpty()) {
                    prgName = parentName + ": " + prgName;
                }

                //append the program path, if any
                if (prgPath !=null && !prgPath.isEmpty()) {
                    prgName = prgName.concat(" (").concat(prgPath).concat(")"); 
                }

                //count the distinct programs of each datacom table
                if(currentTable == null){
                    currentTable = tableName;
                    currentPrg = prgName;
                    count++;
                }else if (!currentTable.equalsIgnoreCase(tableName)){
                    usedTbls.put(currentTable, new Integer(count));
                    currentTable = tableName;
                    currentPrg = prgName;
                    count = 1;
                }else if (!currentPrg.equalsIgnoreCase(prgName)){
                    currentPrg = prgName;
                    count++;
                }
                // The last table has no following row to trigger its store, so it is stored here.
                if (i == results.length - 1) {
                    usedTbls.put(currentTable, new Integer(count));
                }

                /* write log information*/
                L.debug("datacom table: {}", tableName);
                L.debug("program: {}", prgName);
                L.debug("stmt type: {}", stmtType);
                L.debug("count: {}", stmtCount);
                L.debug("\n");

                Obj4Report obj = new Obj4Report();
                // The table name goes in the object's program-name slot and the program label in
                // its file-name slot.
                obj.setProgramName(tableName); //datacom table name
                obj.setFileName(prgName);
                obj.setStmtType(stmtType);
                obj.setCount(stmtCount);
                
                /* write results in the csv file if it is present */
                if(csvWriter != null){
                    csvWriter.write(new String[] {tableName, prgName, stmtType, stmtCount.toString()});
                }

                //statement counts per datacom table
                Map prgMap = (HashMap)allPrgMap.get(tableName);
                if(prgMap == null){  
                    prgMap = new HashMap();
                    allPrgMap.put(tableName, prgMap);
                } 

                Integer countValue = (Integer)prgMap.get(stmtType);
                if(countValue == null){
                    countValue = stmtCount;
                } else {
                    countValue = new Integer(countValue.intValue()+stmtCount.intValue());
                } 
                prgMap.put(stmtType, countValue);
                
                resultList.add(obj);
                
                //Fill the first stacked pie infos
                //fill info for statement usage pie
                if(!stmtCountMap.containsKey(stmtType)) {
                    stmtCountMap.put(stmtType, stmtCount);
                } else {
                    int temp = ((Integer)stmtCountMap.get(stmtType)).intValue();
                    int currentCount = stmtCount.intValue();
                    stmtCountMap.put(stmtType, new Integer(temp + currentCount));
                }
                //end for first pie
            }
        } else {
            L.warn("no results for UsedDatacomTables report");
        }

        //creating first stacked bar
        if(stmtCountMap.size() > 0) {
            DefaultCategoryDataset dataset = new DefaultCategoryDataset();
            Iterator it = stmtCountMap.keySet().iterator();
            while(it.hasNext()) {
                String stmtType = (String) it.next();
                // Each statement type is both the row key and the column key, so every bar is its
                // own series.
                dataset.addValue( (Integer)stmtCountMap.get(stmtType) , stmtType , stmtType);
            }
            String title = Messages.getString(ReportBuilder.class, "pie1.title");
            final String xAxis = Messages.getString(ReportBuilder.class, "firstbar.category.axis");
            final String yAxis = Messages.getString(ReportBuilder.class, "firstbar.value.axis");
            parameters.put("usagePie", createFirstStackedBar(dataset, title, xAxis, yAxis, 1000, 760));
        }

        //creating second stacked bar
        if(usedTbls.size() > 0) {
            String stackTitle = Messages.getString(ReportBuilder.class, "pie2.title");
            DefaultCategoryDataset ds = buildDataSet(usedTbls);
    
            String subtitle = null;
            // With 20 or more tables, the title gets the "bar.title" text for 20. When the
            // inherited countsSame is nonzero, it also gets an asterisk and a subtitle with that
            // number.
            if (usedTbls.keySet().size() >= 20) {
                String[] msgParams = { String.valueOf(20) };
                stackTitle = stackTitle.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams));
                if (countsSame != 0) {
                    msgParams = new String[] { String.valueOf(countsSame) };
                    stackTitle = stackTitle.concat("*");
                    subtitle=Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
                }
            }
    
            final String xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis");
            final String yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis");
            parameters.put("progrVSFilesPie", createSecondStackedBar(ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle));
    
        }
        //end for second stacked bar
        monitor.setWorkRemaining(0);
        return results;
    }
    
    @Override
    protected String prepareAppendixResrsList(Set prgList) {
        String ret = "";

    	// The appendix always starts with the program set's toString text.
    	ret = ret.concat(prgList.toString());
    	
        Object selectedApps = report.getProperty("filtered by app");
        // Unboxing needs the "project_isUCMDB" input to be present, or a NullPointerException is
        // thrown.
        boolean projectIsUCMDB = (Boolean)inputs.get("project_isUCMDB");
        if (selectedApps != null && ((Boolean)selectedApps).booleanValue() && projectIsUCMDB) {
            Set<String> apps = null;

            Iterator iterator = prgList.iterator();
            // Only the first program with a non-empty application set supplies the applications
            // listed in the appendix.
            while (iterator.hasNext() && apps == null) {
                ProgramInputNoGUI prg = (ProgramInputNoGUI)iterator.next();
                if (prg.getApplications() != null && !prg.getApplications().isEmpty()) {
                    apps = prg.getApplications();
                }
			}
            if (apps != null && !apps.isEmpty()) {
                ret = ret.concat("\n");
                ret = ret.concat(Messages.getString(ReportBuilder.class, "appendix.applications.part")).concat(apps.toString());

                setApplicationName(apps);
            }
		}
        
        return ret;
    }
    
    /**
     * The fields are set to null after clearing, so data() cannot run again on this builder after
     * cleanMemory.
     */
    @Override
    public void cleanMemory() {
        if(allPrgMap != null) {
            allPrgMap.clear();
            allPrgMap = null;
        }
        if(resultList != null) {
            resultList.clear();
            resultList = null;
        }
        if(stmtCountMap != null) {
            stmtCountMap.clear();
            stmtCountMap = null;
        }
        if(usedTbls != null) {
            usedTbls.clear();
            usedTbls = null;
        }
        super.cleanMemory();
    }

    /**
     * Writes the report title and the column headers
     * @param csv
     */
    @Override
    protected void writeCSVHeader(CSVWriter csv){
    	// A null writer is skipped. Otherwise the inherited title line comes first, then the four
    	// column headers in the order rows are written.
    	if (csv != null) {
    		super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
    		csv.write(new String[] {
    				Messages.getString(this.getClass(), "csv.header.datacom"),
    				Messages.getString(this.getClass(), "csv.header.program"),
    				Messages.getString(this.getClass(), "csv.header.statement"),
    				Messages.getString(this.getClass(), "csv.header.occurrences")
    		});
        }
    }
}
