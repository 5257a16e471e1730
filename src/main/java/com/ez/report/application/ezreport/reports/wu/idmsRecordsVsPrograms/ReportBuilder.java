/*
 * Builds an IDMS record usage report by running a stored procedure over the selected programs,
 * turning each result row into a report item, and summing counts per record, per statement type,
 * and per record and type together. getDataSource drives the run: data clears the sums, fills them
 * through buildData4Report while writing rows to an optional CSV writer, and turns the sums into
 * two chart images stored in parameters. The item list and the per-record map are then passed to
 * ReportDataSource, which removes items from that same list as the report fills. The model is
 * created lazily in getReportModel, and data and buildReportDS reach it only through that method.
 */
package com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends WUReportBuilder {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	/**
	 * Maps each record name to a map from statement type to summed count; it is passed to
	 * ReportDataSource for the per-record bar charts.
	 */
	protected Map allPrgMap = null;
	/**
	 * Maps each statement type to its count summed over all rows; it feeds the first chart.
	 */
	protected Map stmtCountMap = null;
	/**
	 * Maps each record name to its count summed over all statement types; it feeds the second
	 * chart.
	 */
	protected Map accesCountMap = null;

	/**
	 * Neither argument is kept, and report stays null so that the first getReportModel call builds
	 * the model.
	 */
	public ReportBuilder(String reportName, String settings) {
		this.report = null;
		accesCountMap = new HashMap();
		allPrgMap = new HashMap();
		resultList = new ArrayList();
		stmtCountMap = new HashMap();

	}

	/**
	 * Data is collected inside a try with a finally block, so the CSV writer, when one was
	 * created, is closed even if the query or the summing throws. The data source is built only
	 * after data returns.
	 */
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
				"collectingData.taskName"));

		CSVWriter csvWriter = doCSVInitOperations();

		try {
			data(monitor.newChild(100), csvWriter);
		} finally {
			if (csvWriter != null) {
				csvWriter.close();
			}
		}

		return buildReportDS();
	}

	/**
	 * getReportModel always sets hide images when it first builds the model, defaulting it to
	 * true, so this cast has a value to read.
	 */
	protected AbstractReportDataSource buildReportDS() {
		boolean hideImages = ((Boolean) this.getReportModel().getProperty("hide images")).booleanValue();
		AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap, hideImages);
		return dataSource;
	}

	/**
	 * Builds and configures the model on the first call only; later calls return the same instance
	 * without reading the inputs again.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public AbstractReport getReportModel() {
		// lazy load of the report instance
		if (report == null) {
			instantiateModel();

			// The selected resources must be ProgramInputNoGUI objects; they become the model
			// input.
			Collection<ProgramInputNoGUI> selected = (Collection<ProgramInputNoGUI>) inputs.get("selected resources");
			report.setInput(selected);

			// keep original selection/ filter applied
			Object selectedApps = inputs.get("selected applications");
			// Records whether an application filter was used; prepareAppendixResrsList checks this
			// flag.
			report.addProperty("filtered by app", selectedApps != null);
			report.addProperty("selected app", selectedApps);
			// add application names attribute to ProgramInputNoGUI
			if (selectedApps != null) {
				// Every selected program gets the same collection of application names, and that
				// collection must be a Set for the cast to hold.
				Collection<String> appNames = (Collection<String>) inputs.get("selected applications names");
				for (Iterator iterator = selected.iterator(); iterator.hasNext();) {
					ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
					prg.setApplicationsName((Set<String>) appNames);
				}
			}

			Boolean value = (Boolean) inputs.get("hide images");
			// When there is no hide images input, images are hidden.
			report.addProperty("hide images", value != null ? value.booleanValue() : true);

			addAppendixProperties(this.report);
			setOwnerInfos(inputs);
		}

		return report;
	}

	/**
	 * Protected and called only from getReportModel, so a subclass can swap the model type by
	 * overriding it; the selection flag comes from the inherited inputs.
	 */
	protected void instantiateModel() {
		report = new ReportModel(project, getSelectionFlagFromInputs());
	}

	/**
	 * Copies each localized label into the report parameters under the same key as its message
	 * key.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void putExternalizedParameters(Map params) {
		String externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
				"report.title");
		params.put("report.title", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
				"stmtType.column.name");
		params.put("stmtType.column.name", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(), "file.column.name");
		params.put("file.column.name", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(), "count.column.name");
		params.put("count.column.name", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(), "summary");
		params.put("summary", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(), "sum1");
		params.put("sum1", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(), "sum2");
		params.put("sum2", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(), "sum3");
		params.put("sum3", externalized);
		externalized = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(), "sum4");
		params.put("sum4", externalized);
	}

	/**
	 * Runs at the start of data so that a repeated run does not add onto earlier counts or show
	 * earlier charts.
	 */
	private void clearForJasperReport() {
		accesCountMap.clear();
		stmtCountMap.clear();
		parameters.put("usagePie", null);
		parameters.put("progrVSFilesPie", null);
	}

	/**
	 * Picks the stored procedure name: the _UCMDB variant when at least one application is
	 * selected, otherwise the plain one.
	 */
	protected String getProcedure() {
		if (report.getSelectedApplications() != null && !report.getSelectedApplications().isEmpty()) {
			return "EZReports_IdmsRecordUsagePerProgram_UCMDB";
		} else {
			return "EZReports_IdmsRecordUsagePerProgram";
		}
	}

	/**
	 * Makes the same choice as getProcedure, but between the _Selective procedure variants.
	 */
	protected String getSelectiveProcedure() {
		if (report.getSelectedApplications() != null && !report.getSelectedApplications().isEmpty()) {
			return "EZReports_IdmsRecordUsagePerProgram_UCMDB_Selective";
		} else {
			return "EZReports_IdmsRecordUsagePerProgram_Selective";
		}
	}

	/**
	 * Returns the raw rows, but getDataSource ignores them and uses the fields this method fills.
	 */
	@SuppressWarnings("unchecked")
	private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
		// clear data
		clearForJasperReport();

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
				"compute.taskName"));

		// Set<BaseResourceInput> - input from appendix
		Set<BaseResourceInput> prgList = (Set<BaseResourceInput>) this.getReportModel().getProperty("inputs");
		// update appendix data
		if (prgList != null) {
			// Converts the appendix inputs to their non-GUI objects and passes them on as a set,
			// so duplicates collapse.
			List<BaseResourceInput> tmp = BaseResourceInput4GUI.extractNonGUIObjects(prgList);
			buildInputs4Appendix(new HashSet<BaseResourceInput>(tmp));
			// send UCMDB app names too
			parameters.put("title.appFieldValues", applicationsName);
		}

		// Each query row must be a string array with at least six columns: record, program,
		// statement type, count, parent name and project path.
		SingleQueryResult queryResult = queryForData(pmonitor);
		String[][] results = queryResult.data;

		buildData4Report(results, csvWriter);

		// first stacked bar initialization
		if (stmtCountMap.size() > 0) {
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			Iterator it = stmtCountMap.keySet().iterator();
			while (it.hasNext()) {
				String stmtType = (String) it.next();
				dataset.addValue((Integer) stmtCountMap.get(stmtType), stmtType, stmtType);
			}
			String title = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(), "pie1.title");
			String xAxis = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
					"firstbar.category.axis");
			String yAxis = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
					"firstbar.value.axis");
			parameters.put("usagePie", createFirstStackedBar(dataset, title, xAxis, yAxis, 1000, 760));
		}
		// second stacked bar
		if (accesCountMap.size() > 0) {
			String titleStr = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(), "pie2.title");
			DefaultCategoryDataset ds = buildDataSet(accesCountMap);
			String subtitle = null;

			// With 20 or more records, the title gets a suffix: the bar.title text filled in with
			// the number 20.
			if (accesCountMap.keySet().size() >= 20) {
				String msgParams[] = { String.valueOf(20) };
				titleStr = titleStr.concat(" ").concat(
						com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(), "bar.title",
								msgParams));
				// countsSame is inherited; when it is non-zero, the title gains an asterisk and a
				// subtitle carrying that count.
				if (countsSame != 0) {
					msgParams = new String[] { String.valueOf(countsSame) };
					titleStr = titleStr.concat("*");
					subtitle = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(), "bar.subtitle",
							msgParams);
				}
			}
			String xAxis = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
					"bar.category.axis");
			String yAxis = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
					"bar.value.axis");
			parameters.put("progrVSFilesPie", createSecondStackedBar(ds, titleStr, xAxis, yAxis, 1000, 620, null,
					subtitle));
		}

		// Marks all of this method's progress work as done.
		monitor.setWorkRemaining(0);
		return results;
	}

	@Override
	protected String getSubreportTemplate1() {
		// Compiled Jasper template used as the first subreport.
		return "reports/usedFilesInitialBars.jasper";
	}

	/**
	 * Turns each row into an Object4Report, writes it to the CSV when a writer exists, and adds
	 * its count to all three sums. For example, rows (R1, P1, T1, 3) and (R1, P2, T2, 2) give
	 * allPrgMap R1 to {T1=3, T2=2}, accesCountMap R1=5, and stmtCountMap T1=3, T2=2. A null
	 * results array only logs a warning and leaves the sums empty.
	 */
	protected void buildData4Report(String[][] results, CSVWriter csvWriter) {
		if (results != null) {
			L.debug("IDMSRecord vs Programs results:");
			for (int i = 0; i < results.length; i++) {
				String fileName = results[i][0];
				String prgName = results[i][1];
				String stmtType = results[i][2];
				// A count column that is not an integer makes parseInt throw
				// NumberFormatException, which ends the whole run.
				Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));
				// prefix the program name with its parent name, if any
				String parentName = results[i][4];
				// For example, program P1 with parent X and path a/b is shown as X: P1 (a/b).
				if (Utils.filterNullValue(parentName) != null && (!parentName.isEmpty())) {
					prgName = parentName + ": " + prgName;// display it in name
				}
				// append the project path to the program name
				String prgPath = results[i][5];
				if (prgPath != null && (!prgPath.isEmpty())) {
					prgName = prgName.concat(" (").concat(prgPath).concat(")");
				}
				L.debug("record:" + fileName);
				L.debug("program:" + prgName);
				L.debug("stmt type:" + stmtType);
				L.debug("count:" + stmtCount);
				L.debug("\n");

				Object4Report obj = new Object4Report();
				obj.setRecordName(fileName);
				obj.setProgramName(prgName);
				obj.setStmtType(stmtType);
				obj.setCount(stmtCount);

				// add data to the map with all information
				HashMap fileMap = (HashMap) allPrgMap.get(fileName);
				if (fileMap == null) {
					fileMap = new HashMap();
					allPrgMap.put(fileName, fileMap);
				}
				Integer countValue = (Integer) fileMap.get(stmtType);
				if (countValue == null) {
					countValue = stmtCount;
				} else {
					countValue = new Integer(countValue.intValue() + stmtCount.intValue());
				}
				fileMap.put(stmtType, countValue);
				// end information map

				if (csvWriter != null) {
					csvWriter.write(new String[] { fileName, prgName, stmtType, stmtCount.toString() });
				}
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
		} else {
			L.warn("no results for IdmsRecordUsagePerProgram report");
		}
	}

	/**
	 * Returns the selected program list as text, followed by a localized applications line when
	 * the report was filtered by application and the project_isUCMDB input is true.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected String prepareAppendixResrsList(Set prgList) {
		String ret = "";
		ret = ret.concat(prgList.toString());

		Object selectedApps = this.report.getProperty("filtered by app");
		// The project_isUCMDB input must be present, or unboxing it throws NullPointerException.
		boolean projectIsUCMDB = ((Boolean) inputs.get("project_isUCMDB")).booleanValue();

		// add the applications part in the appendix
		if (selectedApps != null && ((Boolean) selectedApps).booleanValue() == true && projectIsUCMDB) {

			Set<String> apps = null;
			// Stops at the first program whose applications set is not empty, and uses only that
			// set.
			for (Iterator iterator = prgList.iterator(); iterator.hasNext() && apps == null;) {
				ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
				if (prg.getApplications() != null && !prg.getApplications().isEmpty()) {
					apps = prg.getApplications();
				}
			}

			if (apps != null && !apps.isEmpty()) {
				ret = ret.concat("\n");
				ret = ret.concat(
						com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
								"appendix.applications.part")).concat(apps.toString());
				// Also stores the set through the inherited setApplicationName.
				setApplicationName(apps);
			}

		}

		return ret;
	}

	/**
	 * Empties the shared list and maps before dropping them, so a ReportDataSource built from them
	 * also sees them empty. data cannot run again on this builder afterward, because the maps are
	 * gone.
	 */
	@Override
	public void cleanMemory() {
		if (accesCountMap != null) {
			accesCountMap.clear();
			accesCountMap = null;
		}

		if (allPrgMap != null) {
			allPrgMap.clear();
			allPrgMap = null;
		}

		if (resultList != null) {
			resultList.clear();
			resultList = null;
		}

		if (stmtCountMap != null) {
			stmtCountMap.clear();
			stmtCountMap = null;
		}
		super.cleanMemory();
	}

	/**
	 * Writes the title block through the inherited method, then a header row whose four columns
	 * match the order of the rows written in buildData4Report.
	 */
	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		if (csv != null) {
			super.writeCSVHeader(
					csv,
					com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
							"report.title"));
			csv.write(new String[] {
					com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
							"csv.header.idmsRecord"),
					com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
							"csv.header.program"),
					com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
							"csv.header.statement"),
					com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
							"csv.header.occurrences") });
		}
	}

}
