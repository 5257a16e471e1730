package com.ez.report.application.ezreport.reports.wu.programsVsQueues;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is derived class for ProgramsVsQueuesAnalysis. Implements the specific logic for data retrieval 
 * and intermediate data manipulation.
 * FUNCTIONALITY:
 *  - get all the programs (used and unused) from project
 *  - get all used programs (based on the user requirements)
 *  - get all used files/queues for all programs (based on the user requirements)
 *  - put the data on report in appropriate format
 *  - generate the pie chart images & put them in report
 */
public class ReportBuilder extends WUReportBuilder
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
	private static final String STORED_PROCEDURE = "EZReports_ProgramsVsQueues";
	private static final String STORED_PROCEDURE_SEL = "EZReports_ProgramsVsQueues_Selective";
	/**
	 * Map in the form: {prg name -> values} 
	 */
	Map allPrgMap = new HashMap();
	/**
	 * Map containing the used programs
	 */
	private Map usedProgram = new HashMap();
	
	private static final String COUNT_AVAILABLE_PROGRAMS_QUERY = 
		"SELECT COUNT(ProgramName) FROM Programs where OccurID <> 0 and ProgramTypeID in (1, 2, 3) "; 

	public ReportBuilder(String reportName, String settings)
	{
		report = null;
		inputWasResource = false;
	}
	
	/**
	 * {@inheritDoc} .
	 */
	@Override
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor)
	{
	    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
	    monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));
	    
	    // this writer allows to push results partially in the stream thus preventing
	    // a memory explosion when there is a huge data set to export into CSV.
	    CSVWriter csvWriter = doCSVInitOperations();
	    
	    try {
	    	data(monitor.newChild(100), csvWriter);
	    } finally {
	    	if (csvWriter != null) {
	    		csvWriter.close();
	    	}
	    }
	    
	    AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap);
		
		return dataSource;
	}

	@Override
	public AbstractReport getReportModel() {
		if (report == null) {
			report = new ReportModel(project,getSelectionFlagFromInputs());
			
			// set report's inputs 
			report.setInput(this.inputs.get("selected resources"));
			Object selectedApps = this.inputs.get("selected applications");
			report.addProperty("filtered by app", selectedApps != null);
			
			// available applications in appendix
			addAppendixProperties(report);

			// owner info
			setOwnerInfos(inputs);
		}
		return report;
	}

	/**
	 * Sets the parameters which will be used to obtain their titles from property file(s)
	 * @param params
	 */
	@Override
	protected void putExternalizedParameters(Map params)
	{
		// TRANSLATORS: Report Title 
		String externalized = Messages.getString(ReportBuilder.class, "report.title");
		params.put("report.title", externalized);
		// TRANSLATORS: Report Column Name
		externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
		params.put("stmtType.column.name", externalized);
		// TRANSLATORS: Report Column Name
		externalized = Messages.getString(ReportBuilder.class, "file.column.name");
		params.put("file.column.name", externalized);
		// TRANSLATORS: Report Column Name
		externalized = Messages.getString(ReportBuilder.class, "count.column.name");
		params.put("count.column.name", externalized);
		// TRANSLATORS: Report Summary part
		externalized = Messages.getString(ReportBuilder.class, "summary");
		params.put("summary", externalized);
		// TRANSLATORS: Report Summary part
		externalized = Messages.getString(ReportBuilder.class, "sum1");
		params.put("sum1", externalized);
		// TRANSLATORS: Report Summary part
		externalized = Messages.getString(ReportBuilder.class, "sum2");
		params.put("sum2", externalized);
		// TRANSLATORS: Report Summary part
		externalized = Messages.getString(ReportBuilder.class, "sum3");
		params.put("sum3", externalized);
		// TRANSLATORS: Report Summary part
		externalized = Messages.getString(ReportBuilder.class, "sum4");
		params.put("sum4", externalized);
	}

	@Override
	protected void putGenericParams(Map params)
	{
		super.putGenericParams(params);
		Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper" , "headingsTemplate", parameters);
	}
	
	/**
	 * {@inheritDoc} 
	 */
	@Override
	protected String getReportTemplatePath() {
		return "reports/usedFiles.jasper";
	}
	
    private void clearForJasperReport()
    {
    	usedProgram.clear();
    	parameters.put("usagePie",null);
		parameters.put("progrVSFilesPie",null);
    	
    }
    
	private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter)
	{
		clearForJasperReport();
	    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
	    monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));

		SingleQueryResult queryResult = queryForData(pmonitor, EZSourceDataType.Integer, filterSelectedIDs());
        // note: we should surely convert String[][] to List, to avoid so many casts below
        String[][] results = queryResult.data;
		int allPrgNo = queryResult.resourcesCount ;

		// get the selected programs from the report model
		Set prgList = (Set)getReportModel().getProperty("inputs");
		Map<Integer, String> prgsByID = new HashMap<Integer, String>();
		if (prgList != null)
		{
			// build the applications list for appendix
			buildInputs4Appendix(prgList);
			parameters.put("title.appFieldValues", applicationsName);
			
			// load the programs from selection in a local map
			Iterator it = prgList.iterator();
			while (it.hasNext())
			{
				ProgramInputNoGUI prg = (ProgramInputNoGUI)it.next();
				prgsByID.put(prg.getProgramID(), prg.getListableName());
			}
		}
		
		if (results != null)
		{
			L.debug("UsedQueues results:"); 

			String currentProgram = null;
			String currentFile = null;
			
			int count = 0;

			for (int i = 0; i < results.length; i++)
			{
				String prgName = results[i][0];
				String qName = results[i][1];
				String stmtType = results[i][2];
				Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));
				Integer prgID = new Integer(Integer.parseInt(results[i][4]));

					// use the display name of the selected program, if available
					prgName = prgsByID.get(prgID) != null ? prgsByID.get(prgID) : prgName;
					
					/* 
					 * this parameter maintains the number of distinct files used for this program
					 * it increases only when the file is not the same with previous one, meaning we started
					 * to deal with another file
					 */
					if (currentProgram == null) 
					{
						currentProgram = prgName;
						currentFile = qName;
						count++;
					} 
					else if (!currentProgram.equalsIgnoreCase(prgName))
					{
						// check if we have another program on a new row
						usedProgram.put(currentProgram, new Integer(count));
						currentProgram = prgName;
						currentFile = qName;
						count = 1;
					} 
					else if (!currentFile.equalsIgnoreCase(qName))
					{
						// the same program uses another file
						currentFile = qName;
						count++;
					}
					
					if (i == (results.length - 1))
					{
						// the last element -> we must count the files of the current program
						usedProgram.put(currentProgram, new Integer(count));
					}
					
					L.debug("program: {}", prgName);
					L.debug("queue: {}", qName);
					L.debug("stmt type: {}", stmtType);
					L.debug("count: {}", stmtCount);
					L.debug("\n");
					
					Obj4Report obj = new Obj4Report();
					obj.setProgramName(prgName);
					obj.setFileName(qName);
					obj.setStmtType(stmtType);
					obj.setCount(stmtCount);
					
					if (csvWriter != null) {
						csvWriter.write(new String[]{prgName, qName, stmtType, stmtCount.toString()});
					}
					
					// -----------------------------------------------------------------------------------------
					// add to the map for stacked bars
					// -----------------------------------------------------------------------------------------
					Map prgMap = (HashMap)allPrgMap.get(prgName);
					if (prgMap == null)
					{
						prgMap = new HashMap();
						allPrgMap.put(prgName, prgMap);
					}

					Integer countValue = (Integer)prgMap.get(stmtType);
					if (countValue == null)
					{
						countValue = stmtCount;
					}
					else
					{
						// merge the existing value with the current one
						countValue = new Integer(countValue.intValue() + stmtCount.intValue());
					} 
					prgMap.put(stmtType, countValue);
					// -----------------------------------------------------------------------------------------
					resultList.add(obj);
			} // end for each query result
		} // end if -- results != null
		else {
			L.warn("no results for UsedQueues report");
		}
		
		if (allPrgNo != 0)
		{
			// Pie chart for unused programs 
			DefaultPieDataset dataset = new DefaultPieDataset();

			String usedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "used.category.lbl");
			String unusedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "unused.category.lbl");
        	
        	String not_using_category_lbl = Messages.getString(ReportBuilder.class, "notUsing.lbl");
			String using_category_lbl = Messages.getString(ReportBuilder.class, "using.lbl");
			dataset.setValue(not_using_category_lbl,  new Double(allPrgNo - usedProgram.size()));
			dataset.setValue(using_category_lbl, new Double(usedProgram.size()));

			Map formatsMap = new HashMap();
			formatsMap.put(not_using_category_lbl, unusedCategory);
			formatsMap.put(using_category_lbl, usedCategory);
			
			// TRANSLATORS: Pie Title Label
			String titleStr = Messages.getString(ReportBuilder.class, "pie1.title");
			parameters.put("usagePie", createPieChartImage(dataset, formatsMap, titleStr, 880, 540, null));
			
			// Several stacked bars for used programs
			if (usedProgram.size() > 0)
			{
				// TRANSLATORS: Stacked Bar Chart Title Label
				String stackTitle = Messages.getString(ReportBuilder.class, "pie2.title");
			
				DefaultCategoryDataset ds = buildDataSet(usedProgram);
				String subtitle = null;
				if (usedProgram.keySet().size() >= 20)
				{
			    	// TRANSLATORS: Message for top number of Elements in the specific Dataset
					String[] msgParams = { String.valueOf(20)};
					// append the bar subtitle to the actual stack bar title
					stackTitle = stackTitle.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams));
					
					if (countsSame != 0)
					{
						msgParams = new String[] { String.valueOf(countsSame) };
						// indicate by adding an *, that there is another subtitle for this bar chart
						stackTitle = stackTitle.concat("*");
						subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
					}
				}
				// TRANSLATORS: chart axis labels
				String xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis");
				String yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis");
				parameters.put("progrVSFilesPie", createSecondStackedBar(ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle));
			}
			
		} // end if
		monitor.setWorkRemaining(0);

		return results;
	}
    
    protected String getProcedure() {
		return STORED_PROCEDURE;
	}

    protected String getSelectiveProcedure() {
		return STORED_PROCEDURE_SEL;
	}

	/**
	 * {@inheritDoc} .
	 */
	@Override
	protected int countAvailableProjectPrograms(EZSourceConnection conn)
	{
		return com.ez.report.application.utils.Utils.countAvailablePrograms(COUNT_AVAILABLE_PROGRAMS_QUERY, conn);
	}
	
	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		if (csv != null) {
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
			csv.write(new String[]{
					Messages.getString(this.getClass(), "csv.header.program"),
					Messages.getString(this.getClass(), "csv.header.mqueue"),
					Messages.getString(this.getClass(),"csv.header.statement"),
					Messages.getString(this.getClass(), "csv.header.occurrences")
			});
		}
	}	
}
