/*
 * Gathers the report's data. getDataSource opens a CSV writer, runs data() and closes the writer,
 * then wraps the result list and the per-file map in a data source. data() runs the query; each
 * row is a logical file, a program, a statement type and a count. Each row becomes an Obj4Report,
 * is written to CSV, and is added into three maps: counts per file per statement type, totals per
 * file, and totals per statement type. The last two feed two bar charts stored in parameters.
 * getReportModel builds the model lazily from the wizard inputs, and the procedure getters switch
 * to the UCMDB variants when applications are selected.
 */
package com.ez.report.application.ezreport.reports.wu.logicalFilesVsPrograms;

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

public class ReportBuilder extends WUReportBuilder {

	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Acme Vendor\n5737-B16\n" +
	    "© Copyright Acme Vendor Ltd. 2003, 2023.\n" +
	    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	    "restricted by GSA ADP Schedule Contract with Acme Vendor Ltd.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	/**
	 * There are four procedure variants: plain or selective, each with a UCMDB version used when
	 * applications are chosen.
	 */
	private static final String STORED_PROCEDURE = "EZReports_SmartLogicalFileVsPrograms";
	private static final String STORED_PROCEDURE_SEL = "EZReports_SmartLogicalFileVsPrograms_Selective";
	private static final String STORED_PROCEDURE_UCMDB = "EZReports_SmartLogicalFileVsPrograms_UCMDB";
	private static final String STORED_PROCEDURE_UCMDB_SEL = "EZReports_SmartLogicalFileVsPrograms_UCMDB_Selective";


	// Map to be used for stacked bar
	Map allFilesMap = new HashMap();

	/**
	 * Maps each statement type to its summed count across all files; it feeds the first chart.
	 */
	private Map stmtCountMap = new HashMap();

	/**
	 * Maps each logical file to its summed count across all statement types; it feeds the second
	 * chart.
	 */
	private Map accesCountMap = new HashMap();

	/**
	 * constructor
	 */
	public ReportBuilder(String reportName, String settings) {
		// Both arguments are ignored; a null report makes the first getReportModel call build the
		// model.
		report = null;
	}

	@Override
	public AbstractReportDataSource getDataSource(final IProgressMonitor pmonitor){
		final SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

		// The writer may be null, so both this method and data() check for null before using it.
		CSVWriter csvWriter = doCSVInitOperations();

		try{
			data(monitor.newChild(100), csvWriter);
		}finally{
			if(csvWriter != null){
				csvWriter.close();
			}
		}

		AbstractReportDataSource ds = new ReportDataSource(this.resultList, this.allFilesMap);
		return ds;
	}

	@Override
	public AbstractReport getReportModel() {
		// The model is built once per builder, and later calls return the cached one.
		if (report == null){

			report = new ReportModel(project, getSelectionFlagFromInputs());

			// The "selected resources" input must hold ProgramInputNoGUI items, and the "selected
			// applications names" input must be a Set for the cast below.
			final Collection<ProgramInputNoGUI> selected = (Collection<ProgramInputNoGUI>)inputs.get("selected resources");
			report.setInput(selected);
			final Object selectedApps = inputs.get("selected applications");
			// The flag is true whenever an application selection exists, even if that selection is
			// empty.
			report.addProperty("filtered by app", selectedApps != null);
			report.addProperty("selected app", selectedApps);

			if(selectedApps != null) {
				final Collection<String> appNames = (Collection<String>)inputs.get("selected applications names");
				final Iterator iterator = selected.iterator();
				while (iterator.hasNext()) {
					final ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
					prg.setApplicationsName((Set)appNames);
				}
			}

			addAppendixProperties(report);

			setOwnerInfos(inputs);
		}

		return report;
	}

	@Override
	protected void putExternalizedParameters(Map params){

		// Each label is stored under the same key as its message key, so the template reads it by
		// that name.
		String externalized = Messages.getString(ReportBuilder.class, "report.title");
		params.put("report.title", externalized);

		externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
		params.put("stmtType.column.name", externalized);

		externalized = Messages.getString(ReportBuilder.class, "file.column.name");
		params.put("file.column.name", externalized);

		externalized = Messages.getString(ReportBuilder.class, "count.column.name");
		params.put("count.column.name", externalized);

		externalized = Messages.getString(ReportBuilder.class, "summary");
		params.put("summary", externalized);
		externalized = Messages.getString(ReportBuilder.class, "sum1");
		params.put("sum1", externalized);
		externalized = Messages.getString(ReportBuilder.class, "sum2");
		params.put("sum2", externalized);
		externalized = Messages.getString(ReportBuilder.class, "sum3");
		params.put("sum3", externalized);
		externalized = Messages.getString(ReportBuilder.class, "sum4");
		params.put("sum4", externalized);
	}


	@Override
	protected String getReportTemplatePath() {
		return "reports/usedFiles.jasper";
	}

	/**
	 * Clears the chart maps and chart parameters.
	 */
	private void clearForJasperReport(){
		// Resets the totals and the chart images so that a rerun does not add onto old counts or
		// show a stale chart when no rows come back.
		accesCountMap.clear();
		stmtCountMap.clear();
		parameters.put("usagePie", null);
		parameters.put("progrVSFilesPie", null);
	}

	@Override
	protected String getProcedure() {
		// A null or empty application selection picks the plain procedure; otherwise the UCMDB one
		// is used.
		return (report.getSelectedApplications() == null || report.getSelectedApplications().isEmpty()) ?
				STORED_PROCEDURE : STORED_PROCEDURE_UCMDB;
	}

	protected String getSelectiveProcedure() {
		// Uses the same rule as getProcedure but picks the selective variants.
		return (report.getSelectedApplications() == null || report.getSelectedApplications().isEmpty()) ?
				STORED_PROCEDURE_SEL : STORED_PROCEDURE_UCMDB_SEL;
	}

	private String[][] data(final IProgressMonitor pmonitor, final CSVWriter csvWriter) {

		clearForJasperReport();

		final SubMonitor  monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class,
					"compute.taskName"));

		SingleQueryResult queryResult = queryForData(pmonitor);
		final String[][] results = queryResult.data;

		// The model's "inputs" property is read as a Set and listed in the appendix.
		final Set prgList = (Set) getReportModel().getProperty("inputs");
		buildInputs4Appendix(prgList);
		parameters.put("title.appFieldValues", applicationsName);

		if (results != null){
			L.debug("UsedProgramsInLogicalFiles results:");
			// Each row needs at least four columns. The count is parsed with parseInt, so a
			// non-numeric value throws NumberFormatException and ends the run.
			for (int i=0; i < results.length; i++){
				String fileName = results[i][0];
				String prgName  = results[i][1];
				String stmtType = results[i][2];
				Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));

				L.debug( new StringBuilder("smart logical file:").append(fileName).toString() );
				L.debug( new StringBuilder("program:").append(prgName).toString() );
				L.debug( new StringBuilder("stmt type:").append(stmtType).toString() );
				L.debug( new StringBuilder("count:").append(stmtCount).toString() );
				L.debug("\n");

				Obj4Report obj = new Obj4Report();
				obj.setFileName(fileName);
				obj.setProgramName(prgName);
				obj.setStmtType(stmtType);
				obj.setCount(stmtCount);

				//write CSV result if csvWriter is not null
				if(csvWriter != null){
					csvWriter.write(new String[] { fileName, prgName, stmtType, stmtCount.toString() });
				}

				// stacked bar
				HashMap fileMap = (HashMap) allFilesMap.get(fileName);
				// Example rows (F1,P1,READ,3), (F1,P2,READ,2) and (F1,P1,WRITE,1) give F1 → {READ
				// 5, WRITE 1} here, F1 → 6 in accesCountMap, and READ 5, WRITE 1 in stmtCountMap.
				if (fileMap == null) {
					fileMap = new HashMap();
					allFilesMap.put(fileName, fileMap);
				}
				Integer countValue = (Integer) fileMap.get(stmtType);
				if (countValue == null) {
					countValue = stmtCount;
				} else {
					countValue = new Integer(countValue.intValue() + stmtCount.intValue());
				}
				fileMap.put(stmtType, countValue);


				resultList.add(obj);

				if (!accesCountMap.containsKey(fileName)) {
					accesCountMap.put(fileName, stmtCount);
				} else {
					int temp = ((Integer) accesCountMap.get(fileName)).intValue();
					int currentCount = stmtCount.intValue();
					accesCountMap.put(fileName, new Integer(temp + currentCount));
				}

				if (!stmtCountMap.containsKey(stmtType)) {
					stmtCountMap.put(stmtType, stmtCount);
				} else {
					int temp = ((Integer) stmtCountMap.get(stmtType)).intValue();
					int currentCount = stmtCount.intValue();
					stmtCountMap.put(stmtType, new Integer(temp + currentCount));
				}
			}
		}
		else{
			L.warn("no results for UsedProgramsInLogicalFiles report");
		}

	    if (stmtCountMap.size() > 0) {
	    	DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	    	Iterator it = stmtCountMap.keySet().iterator();
	    	while (it.hasNext()) {
	    		String stmtType = (String) it.next();
	    		// The statement type is both the row key and the column key, so each type gets its
	    		// own bar.
	    		dataset.addValue((Integer)stmtCountMap.get(stmtType), stmtType, stmtType);
	    	}

	    	String title =  Messages.getString(ReportBuilder.class, "pie1.title");
	    	String xAxis =  Messages.getString(ReportBuilder.class, "firstbar.category.axis");
	    	String yAxis =  Messages.getString(ReportBuilder.class, "firstbar.value.axis");
	    	parameters.put("usagePie", createFirstStackedBar(dataset, title, xAxis, yAxis, 1000, 760));
	    }

		if (accesCountMap.size() > 0) {
		    // show only the first 20 by default
			String titleStr =  Messages.getString(ReportBuilder.class, "pie2.title");
			DefaultCategoryDataset dataset = buildDataSet(accesCountMap);
		    String subtitle = null;
		    // With 20 or more files, the title gets the "first 20" suffix. A non-zero countsSame
		    // also adds an asterisk and a subtitle that carries that number.
		    if(accesCountMap.keySet().size() >= 20) {
		    	String[] msgParams = {String.valueOf(20)};
		    	titleStr = titleStr.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams));
			    if(countsSame != 0) {
						msgParams = new String[]{String.valueOf(countsSame)};
			    		titleStr = titleStr.concat("*");
				    	subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
			    }
		    }

	    	String xAxisStr =  Messages.getString(ReportBuilder.class, "bar.category.axis");
	    	String yAxisStr =  Messages.getString(ReportBuilder.class, "bar.value.axis");
	    	// The chart is drawn at 880 by 600; the first chart uses 1000 by 760.
	    	parameters.put("progrVSFilesPie", createSecondStackedBar(dataset, titleStr, xAxisStr, yAxisStr, 880, 600, null, subtitle));
		}

		// Marks all of this step's work done, whether or not any rows came back.
		monitor.setWorkRemaining(0);
		return results;
	}

	@Override
	protected String getSubreportTemplate1(){
		return "reports/usedFilesInitialBars.jasper";
	}

	@Override
	protected String prepareAppendixResrsList(final Set prgList) {
		// The appendix text starts with the program set's toString form.
		String ret = "";
		ret = ret.concat(prgList.toString());
		final Object selectedApps = report.getProperty("filtered by app");
		// The "project_isUCMDB" input must be present, because unboxing a missing value throws
		// NullPointerException.
		final boolean projectIsUCMDB = (Boolean)inputs.get("project_isUCMDB");
		if(selectedApps != null && (Boolean)selectedApps && projectIsUCMDB) {
			Set<String> apps = null;
			Iterator iterator = prgList.iterator();
			// The loop stops at the first program that has a non-empty set of applications and
			// uses only that set.
			while (iterator.hasNext() && apps == null) {
				final ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
				if(prg.getApplications() != null && !prg.getApplications().isEmpty()) {
					apps = prg.getApplications();
				}
			}
			if(apps != null && !apps.isEmpty()) {
				ret = ret.concat("\n");
				ret = ret.concat(Messages.getString(ReportBuilder.class, "appendix.applications.part")).concat(apps.toString());
				// Records the application names for later use by the inherited code.
				setApplicationName(apps);
			}
		}
		return ret;
	}


	@Override
	public void cleanMemory(){
		// Every collection is cleared and then set to null, so data() or getDataSource must not
		// run on this builder afterwards.
		if (allFilesMap != null) {
			allFilesMap.clear();
			allFilesMap = null;
		}
		if (resultList != null) {
			resultList.clear();
			resultList = null;
		}

		if (stmtCountMap != null) {
			stmtCountMap.clear();
			stmtCountMap = null;
		}

		if (accesCountMap != null) {
			accesCountMap.clear();
			accesCountMap = null;
		}
		super.cleanMemory();
	}

	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		if(csv != null){
			// The title lines come from the superclass; then a header row lists the four columns
			// in the same order data() writes them.
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
			csv.write(new String[] {
					Messages.getString(this.getClass(), "csv.header.logicalFile"),
					Messages.getString(this.getClass(), "csv.header.program"),
					Messages.getString(this.getClass(), "csv.header.statement"),
					Messages.getString(this.getClass(), "csv.header.occurrences")
			});
		}
	}
}
