/*
 * Builds the printer-files-vs-programs report. getDataSource opens the CSV writer and runs data().
 * data() queries a stored procedure for rows of printer file, program, statement type and count,
 * skips rows with no file or program, and writes each kept row to the CSV. It sums each kept row
 * into per-file statement-type totals, per-file totals and per-statement-type totals, then renders
 * two summary bar charts into the template parameters. The result list and the per-file map then
 * become a ReportDataSource. getReportModel builds the model from the wizard inputs once and
 * caches it; the procedure getters depend on that model.
 */
package com.ez.report.application.ezreport.reports.wu.printerFilesVsPrograms;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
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
 * Builds the report model for "Used Printer Files in Programs" .
 */
public class ReportBuilder extends WUReportBuilder
{
  public static final String COPYRIGHT =
		  "\n\nLicensed Materials - Property of Acme Software\n5737-B16"
				+ "\n\u00A9 Copyright Acme Software 2003, 2016."
				+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
				+ "\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
	/**
	 * getProcedure and getSelectiveProcedure each pick the UCMDB variant when the model has a
	 * non-empty application selection, and the plain variant otherwise.
	 */
	private static final String STORE_PROCEDURE = "EZReports_PrinterFilesVsPrograms";
	private static final String STORE_PROCEDURE_SEL = "EZReports_PrinterFilesVsPrograms_Selective";
	private static final String STORED_PROCEDURE_UCMDB = "EZReports_PrinterFilesVsPrograms_UCMDB";
	private static final String STORED_PROCEDURE_SEL_UCMDB = "EZReports_PrinterFilesVsPrograms_UCMDB_Selective";
	
	//general data structure for the data source
	//map between file names and map between statement types and statement count
	//Map<String filename, Map<String stmtType, Integer stmtCount>>
	Map allFilesMap = new HashMap();

	//bar chart's data
	private Map stmtCountMap = new HashMap();
	/**
	 * Total count per printer file, summed over programs and statement types; feeds the second
	 * summary chart. The statement-type totals above it feed the first chart.
	 */
	private Map accesCountMap = new HashMap();

	public ReportBuilder(String reportName, String csvInputFile)
	{
		super();
		// Leaving report null makes getReportModel build the model on its first call.
		report = null;
	}


	@Override
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor)
	{
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

		// The writer may be null, which every later write checks. The finally block closes it even
		// if data() throws.
		CSVWriter csvWriter = doCSVInitOperations();

		try {
			// data() receives all 100 units of this monitor.
			data(monitor.newChild(100), csvWriter);
		} finally {
			if (csvWriter != null) {
				csvWriter.close();
			}
		}

		// The data source gets the same resultList and allFilesMap objects. Its nextItem removes
		// entries from the list as the report is filled.
		AbstractReportDataSource dataSource =  new ReportDataSource(resultList, allFilesMap);

		return dataSource;
	}

	@Override
	public AbstractReport getReportModel()
	{
		// The model is built only once. Later calls return the cached instance even if the inputs
		// have changed.
		if (report == null)
		{
			report = new ReportModel(project, getSelectionFlagFromInputs());

			//the collection must be set as "the" input for report
			@SuppressWarnings("unchecked")
			Collection<ProgramInputNoGUI> selected =
				(Collection<ProgramInputNoGUI>) inputs.get("selected resources");
			// The "selected resources" collection becomes the model's input through an unchecked
			// cast.
			report.setInput (selected);

			Object selectedApps = inputs.get ("selected applications");
			// "filtered by app" is true whenever the applications key is present, even if its
			// collection is empty.
			report.addProperty ("filtered by app", selectedApps != null);
			report.addProperty ("selected app", selectedApps);

			if (selectedApps != null) {
				@SuppressWarnings("unchecked")
				Collection<String> appNames = (Collection<String>) inputs.get ("selected applications names");
				for (ProgramInputNoGUI prg : selected) {
					// Every selected input gets the same application-name collection. That
					// collection must really be a Set, or this cast throws ClassCastException.
					prg.setApplicationsName ((Set<String>) appNames);
				}
			}

			addAppendixProperties(report);
			setOwnerInfos(inputs);
		}

		return report;
	}

	@Override
	protected void putExternalizedParameters(Map params)
	{
		String externalized = Messages.getString(ReportBuilder.class, "report.title");
		// Each localized string is stored under the same key as its message, and the template
		// reads it by that name.
		params.put("report.title", externalized);

		//charts labels
		//for the first chart
		externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
		params.put("stmtType.column.name", externalized);
		externalized = Messages.getString(ReportBuilder.class, "file.column.name");
		params.put("file.column.name", externalized);
		externalized = Messages.getString(ReportBuilder.class, "count.column.name");
		params.put("count.column.name", externalized);

		//summary labels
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
	protected String getReportTemplatePath()
	{
		return "reports/usedFiles.jasper";
	}

	/**
	 * Remove data collected for the charts.
	 */
	private void clearForJasperReport()
	{
		// Clearing the totals makes each run of data() start from zero. The chart parameters are
		// reset to null, so a run that finds no rows leaves no chart from an earlier run.
		accesCountMap.clear();
		stmtCountMap.clear();

		//these will be set again once the data is computed
		parameters.put("usagePie", null);
		parameters.put("progrVSFilesPie", null);
	}

	@Override
	protected String getProcedure()
	{
		// A null or empty application selection selects the plain procedure; one or more selected
		// applications select the UCMDB procedure.
		if ((report.getSelectedApplications() != null) && !report.getSelectedApplications().isEmpty()) {
			// we have to call UCMDB stored procedures
			return STORED_PROCEDURE_UCMDB;
		} else {
			// we have to call the stored procedures without UCMDB
			return STORE_PROCEDURE;
		}	
	}

	@Override
	protected String getSelectiveProcedure()
	{
		if ((report.getSelectedApplications() != null) && !report.getSelectedApplications().isEmpty()) {
			// we have to call UCMDB stored procedures
			return STORED_PROCEDURE_SEL_UCMDB;
		} else {
			// we have to call the stored procedures without UCMDB
			return STORE_PROCEDURE_SEL;
		}	
	}


	/**
	 * Procedure for gathering data.
	 * @param pmonitor
	 * @return data processed data will be stored into a data source
	 */
	private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter)
	{
		// Must run before any row is added, or the totals from an earlier run would be added to
		// the new ones.
		clearForJasperReport();

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));

		//initialize the result
		SingleQueryResult queryResult = queryForData(pmonitor);
		// Each row is read as four columns: file name, program name, statement type and count.
		String[][] results = queryResult.data;

		// get pgm list for description
		Set prgList = (Set) getReportModel().getProperty ("inputs");
		// getReportModel builds the model here if it does not exist yet; its "inputs" property
		// feeds the appendix.
		buildInputs4Appendix (prgList);

		// The inherited applicationsName is passed to the template as title.appFieldValues.
		parameters.put ("title.appFieldValues", applicationsName);

		//prepare the result instances with found data
		if (results != null) {

			L.debug("UsedProgramsInPrinterFiles results:");
			for (int i=0; i<results.length; i++) {
				String fileName = results[i][0];
				String prgName = results[i][1];
				String stmtType = results[i][2];
				// The count text goes through Integer.parseInt, so a null or non-numeric value
				// throws NumberFormatException and ends the whole run.
				Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));

				L.debug(new StringBuilder("printer file:").append(fileName).toString());
				L.debug(new StringBuilder("program:").append(prgName).toString());
				L.debug(new StringBuilder("stmt type:").append(stmtType).toString());
				L.debug(new StringBuilder("count:").append(stmtCount).toString());
				L.debug("\n");

				// A row whose file or program is filtered to null is dropped entirely: it reaches
				// neither the CSV, the result list nor any total. The statement type is not
				// checked.
				if ((Utils.filterNullValue(fileName) == null) || (Utils.filterNullValue(prgName) == null)) {
					L.warn("VT_NULL values!!!");
					continue;
				}

				Obj4Report obj = new Obj4Report();
				obj.setFileName(fileName);
				obj.setProgramName(prgName);
				obj.setStmtType(stmtType);
				obj.setCount(stmtCount);

				if (csvWriter != null) {
					// CSV columns follow the same order as the header that writeCSVHeader writes.
					csvWriter.write(new String[] {fileName, prgName, stmtType, stmtCount.toString()});
				}

				//general data structure for the data source
				Map fileMap = (HashMap<String, Map>) allFilesMap.get(fileName);
				// Example: rows (F1, P1, T, 2) and (F1, P2, T, 3) leave allFilesMap with F1 -> {T:
				// 5}, summed across programs.
				if (fileMap == null) {
					fileMap = new HashMap<String, Integer>();
					allFilesMap.put(fileName, fileMap);
				}
				Integer countValue = (Integer) fileMap.get(stmtType);
				if (countValue == null) {
					countValue = stmtCount;
				} else {
					countValue = new Integer(countValue.intValue() + stmtCount.intValue());
				}
				fileMap.put(stmtType, countValue);

				// The list keeps the query's row order. The data source starts a new group
				// whenever the file name changes, so rows for one file need to arrive next to each
				// other.
				resultList.add(obj); //add the object to result list

				//add or update the bar information (access counts)
				if (!accesCountMap.containsKey(fileName)) {
					accesCountMap.put(fileName, stmtCount);
				}
				else {
					int temp = ((Integer) accesCountMap.get(fileName)).intValue();
					int currentCount = stmtCount.intValue();
					accesCountMap.put(fileName, new Integer(temp + currentCount));
				}

				//add or update to bar information (stmt counts)				
				if(!stmtCountMap.containsKey(stmtType)) {
					stmtCountMap.put(stmtType, stmtCount);
				} else {
					int temp = ((Integer) stmtCountMap.get(stmtType)).intValue();
					int currentCount = stmtCount.intValue();
					stmtCountMap.put(stmtType, new Integer(temp + currentCount));
				}				
			}//for
		}
		else {
			L.warn("no results for UsedProgramsInPrinterFiles report");
		}


		//display data statistics

		//display stmtType count
		if (stmtCountMap.size() > 0) {
			// Each statement type is used as both the row key and the column key, so every bar is
			// its own series.
			final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			String stmtType;

			final Iterator it = stmtCountMap.keySet().iterator();
			while (it.hasNext()) {
				stmtType = (String) it.next();
				dataset.addValue(
						(Integer) stmtCountMap.get(stmtType),
						stmtType, stmtType);
			}
			//display bar char
			String title =  Messages.getString(ReportBuilder.class, "pie1.title");
			String xAxis =  Messages.getString(ReportBuilder.class, "firstbar.category.axis");
			String yAxis =  Messages.getString(ReportBuilder.class, "firstbar.value.axis");
			// The first chart is stored under "usagePie" at 1000 by 760.
			parameters.put("usagePie", 
					createFirstStackedBar(dataset, title, xAxis, yAxis, 1000, 760));
		}

		//display printer file usage counts
		if (accesCountMap.size() > 0) {
			String titleStr = Messages.getString(ReportBuilder.class, "pie2.title"); //$NON-NLS-1$

			// buildDataSet and countsSame are inherited from WUReportBuilder.
			DefaultCategoryDataset dataset = buildDataSet(accesCountMap);
			String subtitle = null; //possibly set below

			// With 20 or more files, the title gets the "bar.title" message formatted with 20. If
			// countsSame is non-zero, the title also gets an asterisk and a subtitle formatted
			// with countsSame.
			if (accesCountMap.keySet().size() >= 20) {
				String[] msgParams = { String.valueOf(20) };
				titleStr = titleStr.concat(" ").concat( //$NON-NLS-1$
						Messages.getString(ReportBuilder.class, "bar.title", msgParams)); //$NON-NLS-1$

				if (countsSame != 0) {
					msgParams = new String[] { String.valueOf(countsSame) };
					titleStr = titleStr.concat("*"); //$NON-NLS-1$					
					subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams); //$NON-NLS-1$					
				}
			}

			String xAxisStr = Messages.getString(ReportBuilder.class, "bar.category.axis");
			String yAxisStr = Messages.getString(ReportBuilder.class, "bar.value.axis"); //$NON-NLS-1$ 

			//display bar chart showing access count for files
			parameters.put("progrVSFilesPie", 
					createSecondStackedBar(dataset, titleStr, xAxisStr, yAxisStr, 880, 600, null, subtitle));
		}

		// Marks the remaining progress as done, whether or not any rows were found.
		monitor.setWorkRemaining(0);

		return results;
	}

	@Override
	protected String getSubreportTemplate1()
	{
		return "reports/usedFilesInitialBars.jasper";
	}

	@Override
	protected String prepareAppendixResrsList(Set prgList)
	{
		// The appendix text starts with the toString of the program set.
		String ret = "";

		//first get the programs specification
		ret = ret.concat(prgList.toString());

		//now append the applications list for this programs
		Object selectedApps = report.getProperty ("filtered by app");
		// inputs must contain "project_isUCMDB", or unboxing the missing value throws
		// NullPointerException.
		boolean projectIsUCMDB = (Boolean) inputs.get ("project_isUCMDB");
		if ((selectedApps != null) && ((Boolean) selectedApps) && projectIsUCMDB) {
			Set<String> apps = null;
			// The loop stops at the first program that has a non-empty application set, and only
			// that set is listed. getReportModel gives every selected program the same set.
			for (Iterator iterator = prgList.iterator(); iterator.hasNext() && apps == null;) {
				ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
				if ((prg.getApplications() != null) && !prg.getApplications().isEmpty()) {
					apps = prg.getApplications();
				}
			}
			if ((apps != null) && !apps.isEmpty()) {				
				ret = ret.concat("\n"); //$NON-NLS-1$
				ret = ret.concat(Messages.getString(ReportBuilder.class, "appendix.applications.part")).concat(apps.toString()); //$NON-NLS-1$					
				// Records the listed applications through the inherited setter, alongside the text
				// returned.
				setApplicationName(apps);
			}
		}

		return ret;
	}

	@Override
	public void cleanMemory() {
		// The fields are set to null, not only cleared, so any later getDataSource or data() call
		// throws NullPointerException. Call this only when the builder is finished.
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
		// The superclass cleanup runs after this class's collections are released.
		super.cleanMemory();
	}
	
	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		if (csv != null) {
			// The superclass writes the title header first, and then the column header is written
			// in the same order as the data rows.
			super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
			csv.write(new String[] {
					Messages.getString(getClass(), "csv.header.printerFile"),
					Messages.getString(getClass(), "csv.header.program"),
					Messages.getString(getClass(), "csv.header.statement"),
					Messages.getString(getClass(), "csv.header.occurrences")
			});
		}
	}

}
