/*
 * Aggregates query rows of CL file, program, statement type and count into a report data source,
 * CSV rows and two bar charts. getDataSource opens the CSV writer, runs data, then wraps
 * resultList and allFilesMap in a ReportDataSource, and it closes the writer even when data
 * throws. data calls getReportModel, so the model is built lazily from inputs on first use. The
 * three count maps are filled in a single pass over the rows. cleanMemory clears allFilesMap and
 * stmtCountMap and sets both to null.
 */
package com.ez.report.application.ezreport.reports.wu.clFilesVsCLPrograms;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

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

/**
 * 
 * This class builds the CL files vs CL programs report.
 * 
 * 
 */
public class ReportBuilder extends WUReportBuilder {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft Ltd." + 
			"\n5737-B16"+
			"\n\u00A9 Copyright Examplesoft Ltd. 2003, 2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or disclosure" + 
			"\nrestricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
			
	/**
	 * These are the base stored procedure names. The two _UCMDB names below are built from
	 * STORE_PROCEDURE by appending suffixes.
	 */
	private static final String STORE_PROCEDURE = "EZReports_CLFilesVsCLPrograms";
	private static final String STORE_PROCEDURE_SEL = "EZReports_CLFilesVsCLPrograms_Selective";
	
	private static final String STORED_PROCEDURE_UCMDB = STORE_PROCEDURE + "_UCMDB";
	/**
	 * Built from STORE_PROCEDURE, not from STORE_PROCEDURE_SEL, so the value is
	 * EZReports_CLFilesVsCLPrograms_UCMDB_Selective.
	 */
	private static final String STORED_PROCEDURE_SEL_UCMDB = STORE_PROCEDURE + "_UCMDB_Selective";
	
	/**
	 * Maps each file name to a map from statement type to its summed count. It is handed to
	 * ReportDataSource, and clearForJasperReport does not reset it.
	 */
	Map allFilesMap = new HashMap();

	/**
	 * stmtCountMap sums counts per statement type for the first chart. accesCountMap sums counts
	 * per file for the second chart.
	 */
	private Map stmtCountMap = new HashMap();
	private Map accesCountMap = new HashMap();
	
	
	/**
	 * Neither argument is kept. report starts as null, so getReportModel creates the model on its
	 * first call.
	 */
	public ReportBuilder(String reportName, String settings) {
		report = null;
	}
		
	
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		// All 100 progress units go to data, which reports its own steps.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName")); //$NON-NLS-1$

		CSVWriter csvWriter = doCSVInitOperations();
		AbstractReportDataSource dataSource = null;
		try{
			data(monitor.newChild(100), csvWriter);
			// Reached only if data returns normally. An exception from data propagates after the
			// finally block closes the writer.
			dataSource = new ReportDataSource(resultList, allFilesMap);
		}finally{
			if(csvWriter != null){
				csvWriter.close();
			}
		}
		
		return dataSource;
	}
			
	@Override
	public AbstractReport getReportModel() {

		// The model is built only once. Later calls return it unchanged, even if inputs has
		// changed since.
		if (report == null) {
			report = new ReportModel(project, getSelectionFlagFromInputs());
			@SuppressWarnings("unchecked")
			Collection<ProgramInputNoGUI> selected = (Collection<ProgramInputNoGUI>) inputs.get("selected resources");
			report.setInput(selected);
			Object selectedApps = inputs.get("selected applications");
			// filtered by app is true exactly when an applications entry exists.
			// prepareAppendixResrsList reads this flag later.
			report.addProperty("filtered by app", selectedApps != null);
			report.addProperty("selected app", selectedApps);
			if(selectedApps != null){
				@SuppressWarnings("unchecked")
				Collection<String> appNames = (Collection<String>) inputs.get("selected applications names");
				Iterator iterator = selected.iterator();
				while (iterator.hasNext()) {
					ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
					// Every selected program gets the same application names, and the value must
					// be a Set for this cast to succeed.
					prg.setApplicationsName((Set)appNames);
				}
			}
			addAppendixProperties(report);
			setOwnerInfos(inputs);
		}

		return report;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void putExternalizedParameters(Map params) {
		// Each label is read from the bundle and stored under the same key for the Jasper
		// template.
		String externalized = Messages.getString(ReportBuilder.class, "report.title"); //$NON-NLS-1$
		params.put("report.title", externalized); //$NON-NLS-1$

		externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name"); //$NON-NLS-1$
		params.put("stmtType.column.name", externalized); //$NON-NLS-1$

		externalized = Messages.getString(ReportBuilder.class, "file.column.name"); //$NON-NLS-1$
		params.put("file.column.name", externalized); //$NON-NLS-1$

		externalized = Messages.getString(ReportBuilder.class, "count.column.name"); //$NON-NLS-1$
		params.put("count.column.name", externalized); //$NON-NLS-1$

		externalized = Messages.getString(ReportBuilder.class, "summary"); //$NON-NLS-1$
		params.put("summary", externalized);

		externalized = Messages.getString(ReportBuilder.class, "sum1"); //$NON-NLS-1$
		params.put("sum1", externalized);

		externalized = Messages.getString(ReportBuilder.class, "sum2"); //$NON-NLS-1$
		params.put("sum2", externalized);

		externalized = Messages.getString(ReportBuilder.class, "sum3"); //$NON-NLS-1$
		params.put("sum3", externalized);

		externalized = Messages.getString(ReportBuilder.class, "sum4"); //$NON-NLS-1$
		params.put("sum4", externalized);
	}

	@Override
	protected String getReportTemplatePath() {
		return "reports/usedFiles.jasper"; //$NON-NLS-1$
	}

	
	/**
	 * Resets only the two chart maps and the two chart parameters. A chart from an earlier run
	 * therefore disappears if the new run yields no rows. allFilesMap and resultList are left as
	 * they are.
	 */
	private void clearForJasperReport() {
		accesCountMap.clear();
		stmtCountMap.clear();
		
		parameters.put("usagePie", null);
		parameters.put("progrVSFilesPie", null);
	}

	/**
	 * Uses the UCMDB procedure when applications are selected.
	 */
	protected String getProcedure() {
		// A null or empty application selection picks the plain procedure. Any selected
		// application picks the _UCMDB variant, and getSelectiveProcedure follows the same rule.
		if(report.getSelectedApplications() == null || report.getSelectedApplications().isEmpty()){
				return STORE_PROCEDURE;
		}else{
			return STORED_PROCEDURE_UCMDB;
		}
	}

	/**
	 * Uses the UCMDB selective procedure when applications are selected.
	 */
	protected String getSelectiveProcedure() {
		if(report.getSelectedApplications() == null || report.getSelectedApplications().isEmpty()){
			return STORE_PROCEDURE_SEL;
		}else{
			return STORED_PROCEDURE_SEL_UCMDB;
		}
	}

	/**
	 * Queries the data, fills the result list, the CSV file and the chart parameters.
	 * 
	 * @param pmonitor progress monitor
	 * @param csvWriter CSV writer, may be null
	 */
	private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
		// Clearing first makes the per-type and per-file sums start from zero for this run.
		clearForJasperReport();
			
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName")); //$NON-NLS-1$
		Obj4Report obj;

		// When the model holds an inputs set, the appendix text and the applications title value
		// are prepared before the query runs.
		Set prgList = (Set)getReportModel().getProperty("inputs");
		if(prgList != null){
			buildInputs4Appendix(prgList);	
			parameters.put("title.appFieldValues", applicationsName);
		}
		SingleQueryResult queryResult = queryForData(pmonitor); 
		
		String[][] results = queryResult.data;
		
		if (results != null) {
			L.debug("CLfiles vs Programs results:");
			for (int i = 0; i < results.length; i++) {			
				// Columns 0 to 3 of each row hold the file, program, statement type and count. A
				// non-numeric count makes parseInt throw, which ends the report.
				String fileName = results[i][0];
				String prgName = results[i][1];
				String stmtType = results[i][2];
				Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));

				L.debug("CL file: {}", fileName);
				L.debug("program: {}", prgName);
				L.debug("stmt type: {}", stmtType);
				L.debug("count: {}", stmtCount);
				L.debug("\n");

				obj = new Obj4Report();

				obj.setFileName(fileName);
				obj.setProgramName(prgName);
				obj.setStmtType(stmtType);
				obj.setCount(stmtCount);

				if(csvWriter != null){
					// Rows are written in the same column order as the header from writeCSVHeader.
					csvWriter.write(new String[]{fileName, prgName, stmtType, stmtCount.toString()});
				}
				
				// Example: rows (A, P, T, 3) and (A, Q, T, 2) give allFilesMap A to {T: 5},
				// accesCountMap A to 5 and stmtCountMap T to 5, while resultList gets two entries.
				HashMap fileMap = (HashMap)allFilesMap.get(fileName);
				if (fileMap == null) {
					fileMap = new HashMap();
					allFilesMap.put(fileName, fileMap);
				}
				Integer countValue = (Integer)fileMap.get(stmtType);
				if (countValue == null) {
					countValue = stmtCount;
				} else {
					countValue = new Integer(countValue.intValue() + stmtCount.intValue());
				}
				fileMap.put(stmtType, countValue);

				resultList.add(obj);
				
				if (!accesCountMap.containsKey(fileName))
					accesCountMap.put(fileName, stmtCount);
				else {
					int temp = ((Integer)accesCountMap.get(fileName)).intValue();
					int currentCount = stmtCount.intValue();

					accesCountMap.put(fileName, new Integer(temp + currentCount));
				}
				
				if (!stmtCountMap.containsKey(stmtType))
					stmtCountMap.put(stmtType, stmtCount);
				else {
					int temp = ((Integer)stmtCountMap.get(stmtType)).intValue();
					int currentCount = stmtCount.intValue();

					stmtCountMap.put(stmtType, new Integer(temp + currentCount));
				}
			}	
		} else {
			L.warn("no results for UsedProgramsInCLfiles report");
		}
		
		// Each statement type is both its own series and its own category, so the chart draws one
		// bar per type, at 1000 by 760.
		if(stmtCountMap.size() > 0) {
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			Iterator it = stmtCountMap.keySet().iterator();
			while (it.hasNext()) {
				String stmtType = (String) it.next();
				dataset.addValue((Integer) stmtCountMap.get(stmtType), stmtType, stmtType);
			}
			String title = Messages.getString(ReportBuilder.class, "pie1.title");
			String xAxis = Messages.getString(ReportBuilder.class, "firstbar.category.axis");
			String yAxis = Messages.getString(ReportBuilder.class, "firstbar.value.axis");

			parameters.put("usagePie", createFirstStackedBar(dataset, title, xAxis, yAxis, 1000, 760));
		}

		if(accesCountMap.size() > 0) {
			String titleStr = Messages.getString(ReportBuilder.class, "pie2.title");
			
			DefaultCategoryDataset dataset = buildDataSet(accesCountMap);
			String subtitle = null; 
			String[] msgParams = null;
			// With 20 or more distinct files, the title gets the bar.title suffix with 20 as its
			// argument. A nonzero countsSame then also adds an asterisk and the bar.subtitle text.
			if (accesCountMap.keySet().size() >= 20) {
				msgParams = new String[] {String.valueOf(20)};
				titleStr = titleStr.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams));
				
				if (countsSame != 0) {
					msgParams = new String[] {String.valueOf(countsSame)};
					titleStr = titleStr.concat("*");
					subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle");
				}
			}
			String xAxisStr = Messages.getString(ReportBuilder.class, "bar.category.axis");
			String yAxisStr = Messages.getString(ReportBuilder.class, "bar.value.axis");
			
			parameters.put("progrVSFilesPie", createSecondStackedBar(dataset, titleStr, xAxisStr, yAxisStr, 880, 600, null, subtitle));
		}
		
		// Marks the rest of the progress as done.
		monitor.setWorkRemaining(0);

		return results;
	}


	@Override
	protected String getSubreportTemplate1() {
		return "reports/usedFilesInitialBars.jasper"; //$NON-NLS-1$
	}
	
	@Override
	protected String prepareAppendixResrsList(Set prgList) {
		// The appendix text starts with the toString form of the program set.
		String ret = ""; //$NON-NLS-1$
		ret = ret.concat(prgList.toString());
		
		Object selectedApps = report.getProperty("filtered by app");
		// inputs must hold project_isUCMDB as a Boolean, or the unboxing throws.
		boolean projectIsUCMDB = ((Boolean) inputs.get("project_isUCMDB")).booleanValue();
		
		if(selectedApps != null && ((Boolean) selectedApps).booleanValue() && projectIsUCMDB == true){
			Set apps = null;
			Iterator iterator = prgList.iterator();
			// Stops at the first program whose application set is non-empty and uses only that
			// set.
			while (iterator.hasNext() && apps == null) {
				ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
				if(prg.getApplications() != null && !prg.getApplications().isEmpty()){
					apps = prg.getApplications();
				}
			}
			if (apps != null && !apps.isEmpty()) {
				ret = ret.concat("\n");
				ret = ret.concat(Messages.getString(ReportBuilder.class, "appendix.applications.part")).concat(apps.toString());
				setApplicationName((Set)apps);
			}
		}
		return ret;
	}
	
	/**
	 * Cleanup the memory after generation the graphs data sources
	 */
	@Override
	public void cleanMemory(){
		// Both maps are cleared and then set to null. accesCountMap is not touched here.
		if (allFilesMap != null) {
			allFilesMap.clear();
			allFilesMap = null;
		}

		if (stmtCountMap != null) {
			stmtCountMap.clear();
			stmtCountMap = null;
		}
		super.cleanMemory();
	}

	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		// Writes nothing when no writer was opened. Otherwise it writes a title header, then four
		// column names in the order that data writes its rows.
		if(csv != null){
			super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title")); //$NON-NLS-1$
			csv.write(new String[]{Messages.getString(getClass(), "csv.header.clFile"),
								   Messages.getString(getClass(), "csv.header.clProgram"),
								   Messages.getString(getClass(), "csv.header.statement"),
								   Messages.getString(getClass(), "csv.header.occurrences")});
		}
		
	}
	
}
