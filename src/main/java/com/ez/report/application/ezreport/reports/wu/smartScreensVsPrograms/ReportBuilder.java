/*
 * Collects the screen-to-program statement counts for the report and turns them into chart images
 * and a Jasper data source. getDataSource opens the CSV writer and runs data, which runs the
 * stored procedure chosen by getProcedure or getSelectiveProcedure. Each row becomes an Obj4Report
 * in resultList and a CSV line, and is also summed into three maps: per screen and statement type,
 * per screen, and per statement type. The last two maps feed the two stacked bar charts, which are
 * stored in the inherited parameters map. getReportModel builds the model lazily and must have run
 * before the procedure is chosen, because the choice reads the model's selected applications.
 */
package com.ez.report.application.ezreport.reports.wu.smartScreensVsPrograms;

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
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends WUReportBuilder {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + //$NON-NLS-1$
	"5737-B16\n" + //$NON-NLS-1$
	"\u00A9 Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	/**
	 * Used when no applications are selected; the UCMDB variants below are used when at least one
	 * is, and the _Selective names are returned by getSelectiveProcedure.
	 */
	private static final String STORED_PROCEDURE = "EZReports_SmartScreensVsPrograms";
	private static final String STORED_PROCEDURE_SEL = "EZReports_SmartScreensVsPrograms_Selective";

	/* for UCMDB projects */
	private static final String STORED_PROCEDURE_UCMDB = "EZReports_SmartScreensVsPrograms_UCMDB";
	private static final String STORED_PROCEDURE_SEL_UCMDB = "EZReports_SmartScreensVsPrograms_UCMDB_Selective";

	/**
	 * Maps a screen name to a map from statement type to the summed count. ReportReportDataSource
	 * receives it together with resultList.
	 */
	Map allFilesMap = null;
	/**
	 * Maps a statement type to its total count over all rows; it is the dataset for the first
	 * stacked bar.
	 */
	private Map stmtCountMap = null;
	/**
	 * Maps a screen name to its total count over all statement types and programs; it is the
	 * dataset for the second stacked bar.
	 */
	private Map accesCountMap = null;

	/**
	 * Both arguments go unread; the report model is built later by getReportModel.
	 */
	public ReportBuilder(String reportName, String settings) {
		report = null;
		resultList = new ArrayList();
		allFilesMap = new HashMap();
		stmtCountMap = new HashMap();
		accesCountMap = new HashMap();
	}

	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName")); //$NON-NLS-1$

		// The writer may be null, which is why every write below and the close in finally check
		// for it first.
		CSVWriter csvWriter = doCSVInitOperations();

		try {
			data(monitor.newChild(100), csvWriter);
		} finally {
			if (csvWriter != null) {
				csvWriter.close();
			}
		}

		// Hands over resultList and allFilesMap as filled by data, so data must have finished
		// before this line.
		AbstractReportDataSource dataSource = new ReportDataSource(resultList, allFilesMap);
		return dataSource;
	}

	public AbstractReport getReportModel() {
		if (report == null) {

			// Built only once; later calls return the same model, so changes to inputs after the
			// first call do not reach it.
			report = new ReportModel(project, getSelectionFlagFromInputs());

			Collection<ProgramInputNoGUI> selected = (Collection<ProgramInputNoGUI>) inputs.get("selected resources");
			report.setInput(selected);

			// info about applications and resources filtering
			Object selectedApps = inputs.get("selected applications");
			report.addProperty("filtered by app", selectedApps != null);
			report.addProperty("selected app", selectedApps);
			if (selectedApps != null) {
				// set the found applications for each involved program
				Collection<String> appNames = (Collection<String>) inputs.get("selected applications names");
				// Every selected program gets the same set of application names. This assumes
				// "selected resources" is present whenever applications are selected, and that the
				// names collection is a Set.
				for (Iterator iterator = selected.iterator(); iterator.hasNext();) {
					ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
					prg.setApplicationsName((Set<String>) appNames);
				}
			}

			Collection<ProgramInputNoGUI> allResrs = (Collection<ProgramInputNoGUI>) inputs.get("available resources");
			if (allResrs != null) {
				// Recorded only when the available-resources input exists, so templates must cope
				// with the property being absent.
				report.addProperty("totalResources", allResrs.size());
			}

			addAppendixProperties(report);

			setOwnerInfos(inputs);
		}
		return report;
	}

	@Override
	protected void putExternalizedParameters(Map params) {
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

		// sums labels
		externalized = Messages.getString(ReportBuilder.class, "sum1");
		params.put("sum1", externalized);

		externalized = Messages.getString(ReportBuilder.class, "sum2");
		params.put("sum2", externalized);

		externalized = Messages.getString(ReportBuilder.class, "sum3");
		params.put("sum3", externalized);

		externalized = Messages.getString(ReportBuilder.class, "sum4");
		params.put("sum4", externalized);
	}

	protected String getReportTemplatePath() {
		return "reports/usedFiles.jasper";
	}

	// clear all data for proper jasperReport generation
	private void clearForJasperReport() {
		// Clears only the two count maps and the two chart parameters; allFilesMap and resultList
		// are not cleared here.
		accesCountMap.clear();
		stmtCountMap.clear();

		parameters.put("usagePie", null);
		parameters.put("progrVSFilesPie", null);
	}

	protected String getProcedure() {
		// A null or empty application selection chooses the plain procedure. Any selected
		// application chooses the UCMDB one.
		if (report.getSelectedApplications() == null || report.getSelectedApplications().isEmpty()) {
			return STORED_PROCEDURE;
		} else {
			return STORED_PROCEDURE_UCMDB;
		}
	}

	protected String getSelectiveProcedure() {
		if (report.getSelectedApplications() == null || report.getSelectedApplications().isEmpty()) {
			return STORED_PROCEDURE_SEL;
		} else {
			return STORED_PROCEDURE_SEL_UCMDB;
		}
	}

	/**
	 * The return value is the raw query result and may be null.
	 */
	private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
		clearForJasperReport();

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName")); //$NON-NLS-1$

		SingleQueryResult queryResult = queryForData(pmonitor);
		String[][] results = queryResult.data;

		// Calls getReportModel, which creates the model if it does not exist yet.
		Set prgList = (Set) getReportModel().getProperty("inputs");
		buildInputs4Appendix(prgList);

		parameters.put("title.appFieldValues", applicationsName);

		if (results != null) {// if there are results
			L.debug("SMART screens vs Programs results:");
			for (int i = 0; i < results.length; i++)

			{
				String screenName = results[i][0];
				String prgName = results[i][1];
				String stmtType = results[i][2];
				// Column 3 is parsed as a decimal int; a non-numeric value throws
				// NumberFormatException and stops the loop.
				Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));

				L.debug("screen: {}", screenName);
				L.debug("program: {}", prgName);
				L.debug("stmt type: {}", stmtType);
				L.debug("count: {}", stmtCount);
				L.debug("\n");

				Obj4Report obj = new Obj4Report();
				obj.setScreenName(screenName);
				obj.setProgramName(prgName);
				obj.setStmtType(stmtType);
				obj.setCount(stmtCount);

				if (csvWriter != null) {
					csvWriter.write(new String[] { screenName, prgName, stmtType, stmtCount.toString() });
				}

				// build a Map for separate data source
				HashMap fileMap = (HashMap) allFilesMap.get(screenName);
				if (fileMap == null) {
					fileMap = new HashMap();
					allFilesMap.put(screenName, fileMap);
				}
				// sum the counts from this file
				Integer countValue = (Integer) fileMap.get(stmtType);
				if (countValue == null) {
					countValue = stmtCount;
				} else {
					countValue = new Integer(countValue.intValue() + stmtCount.intValue());
				}
				fileMap.put(stmtType, countValue);

				resultList.add(obj);

				if (!accesCountMap.containsKey(screenName)) {
					accesCountMap.put(screenName, stmtCount);

				} else {
					int temp = ((Integer) accesCountMap.get(screenName)).intValue();
					int currentCount = stmtCount.intValue();
					accesCountMap.put(screenName, new Integer(temp + currentCount));
				}

				// stmt type use count
				if (!stmtCountMap.containsKey(stmtType)) {
					stmtCountMap.put(stmtType, stmtCount);

				} else {
					int temp = ((Integer) stmtCountMap.get(stmtType)).intValue();
					int currentCount = stmtCount.intValue();
					stmtCountMap.put(stmtType, new Integer(temp + currentCount));
				}
			}
		} else {
			L.warn("no results for SMART screens vs Programs report");
			// With a null result, every input counts as not using a screen. The pie gets the input
			// count under the not-using label and 0 under the using label. formatsMap links each
			// label to its chart legend text.
			DefaultPieDataset dataset = new DefaultPieDataset();
			final String usedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "using.category.lbl");
			final String unusedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "notUsing.category.lbl");
			final String not_using_category_lbl = Messages.getString(ReportBuilder.class, "notUsing.lbl");
			final String using_category_lbl = Messages.getString(ReportBuilder.class, "using.lbl");
			dataset.setValue(not_using_category_lbl, new Double(((Collection) getReportModel().getProperty("inputs")).size()));
			dataset.setValue(using_category_lbl, new Double(0.0));
			Map formatsMap = new HashMap();
			formatsMap.put(not_using_category_lbl, unusedCategory);
			formatsMap.put(using_category_lbl, usedCategory);

			String titleStr = Messages.getString(ReportBuilder.class, "pie.title");

			parameters.put("usagePie", createPieChartImage(dataset, formatsMap, titleStr, 880, 540, null));

		}
		// With results present, this bar replaces any pie under "usagePie". With a non-null but
		// empty result, neither chart is built, and both parameters stay null after
		// clearForJasperReport.
		if (stmtCountMap.size() > 0) {

			final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			final Iterator it = stmtCountMap.keySet().iterator();
			while (it.hasNext()) {
				final String stmtType = (String) it.next();
				// The statement type is used as both the row key and the column key, so each type
				// becomes its own series in its own category.
				dataset.addValue((Integer) stmtCountMap.get(stmtType), stmtType, stmtType);
			}
			final String title = Messages.getString(ReportBuilder.class, "pie1.title");
			final String xAxis = Messages.getString(ReportBuilder.class, "firstbar.category.axis");
			final String yAxis = Messages.getString(ReportBuilder.class, "firstbar.value.axis");

			parameters.put("usagePie", createFirstStackedBar(dataset, title, xAxis, yAxis, 1000, 760));

		}
		if (accesCountMap.size() > 0) {
			String titleStr = Messages.getString(ReportBuilder.class, "pie2.title");
			final DefaultCategoryDataset dataset = buildDataSet(accesCountMap);

			String subtitle = null;
			// add to the title the nr of rows if the current report contains
			// more than 20 rows
			if (accesCountMap.keySet().size() >= 20) {
				String[] msgParams = { String.valueOf(20) };
				titleStr = titleStr.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams));

				// countsSame is inherited and is not set anywhere in this class. When it is
				// non-zero, the title gets an asterisk and a subtitle that carries that value.
				if (countsSame != 0) {
					// prepare the subtitle
					msgParams = new String[] { String.valueOf(countsSame) };
					titleStr = titleStr.concat("*");
					subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
				}
			}

			String xAxisStr = Messages.getString(ReportBuilder.class, "bar.category.axis");
			String yAxisStr = Messages.getString(ReportBuilder.class, "bar.value.axis");
			parameters.put("progrVSFilesPie", createSecondStackedBar(dataset, titleStr, xAxisStr, yAxisStr, 880, 600, null, subtitle));

		}
		// Marks the whole monitor as done, even though the query above was given the parent
		// monitor rather than a child of this one.
		monitor.setWorkRemaining(0);

		return results;
	}

	@Override
	protected String getSubreportTemplate1() {
		return "reports/usedFilesInitialBars.jasper";
	}

	@Override
	protected String prepareAppendixResrsList(Set prgList) {
		String ret = "";
		ret = ret.concat(prgList.toString());
		// add info about applications involved in the report
		Object selectedApps = report.getProperty("filtered by app");
		boolean projectIsUCMDB = (Boolean) inputs.get("project_isUCMDB");
		if (selectedApps != null && (Boolean) selectedApps && projectIsUCMDB) {
			Set<String> apps = null;
			// Stops at the first program with a non-empty application set. getReportModel gave
			// every program the same set, so the first one stands for all.
			for (Iterator iterator = prgList.iterator(); iterator.hasNext() && apps == null;) {
				ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
				if (prg.getApplications() != null && !prg.getApplications().isEmpty()) {
					apps = prg.getApplications();
				}
			}
			if (apps != null && !apps.isEmpty()) {

				ret = ret.concat("\n");
				ret = ret.concat(Messages.getString(ReportBuilder.class, "appendix.applications.part")).concat(apps.toString());

				// set the found applications for appendix title use
				setApplicationName(apps);
			}
		}
		return ret;
	}

	@Override
	public void cleanMemory() {
		if (accesCountMap != null) {
			accesCountMap.clear();
			accesCountMap = null;
		}
		if (allFilesMap != null) {
			allFilesMap.clear();
			allFilesMap = null;
		}

		if (stmtCountMap != null) {
			stmtCountMap.clear();
			stmtCountMap = null;
		}
		
		// at the end, let super clear its data
		super.cleanMemory();
	}

	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		if (csv != null) {
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
			// The four column headers follow the order of the values written per row in data:
			// screen, program, statement, occurrences.
			csv.write(new String[] { Messages.getString(this.getClass(), "csv.header.smartScreen"),
					Messages.getString(this.getClass(), "csv.header.program"), Messages.getString(this.getClass(), "csv.header.statement"),
					Messages.getString(this.getClass(), "csv.header.occurrences") });
		}
	}
}
