/*
 * Builds the data and charts for a report of which database files programs use, and with which
 * statement types. getDataSource runs data, which fetches rows through the superclass query using
 * the selected resource IDs. It then walks those rows once to fill three maps: per-file program
 * counts, per-file statement-type sums and per-type totals. Along the way it writes CSV rows and
 * sets the usagePie and progrVSFilesPie chart parameters. getReportModel builds the model lazily,
 * and getProcedure and getSelectiveProcedure read it, so it must exist before they run. The maps
 * are instance state that data clears at each run and cleanMemory drops.
 */
package com.ez.report.application.ezreport.reports.wu.adabasVsPrograms;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.AdabasUtils;
import com.ez.mainframe.model.AdabasFileInput;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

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
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends WUReportBuilder {
	/**
	 * The copyright string.
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\u00A9 Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	private final static Logger L = LoggerFactory
			.getLogger(ReportBuilder.class);

	/**
	 * Display file name mapped to statement type mapped to the summed count for that file; data
	 * fills it and getDataSource hands it to ReportDataSource.
	 */
	Map<String, Map<String, Integer>> allResMap = new HashMap<String, Map<String, Integer>>();
	/**
	 * name of the stored procedure used to get the data
	 */
	private static final String STORED_PROCEDURE = "EZReports_AdabasVsPrograms";

	/**
	 * Selective variant, returned by getSelectiveProcedure when no applications are selected.
	 */
	private static final String STORED_PROCEDURE_SEL = "EZReports_AdabasVsPrograms_Selective";
	/**
	 * UCMDB specific procedure
	 */
	private static final String STORED_PROCEDURE_UCMDB = "EZReports_AdabasVsPrograms_UCMDB";

	/**
	 * Selective variant, returned by getSelectiveProcedure when the model has a non-empty set of
	 * selected applications.
	 */
	private static final String STORED_PROCEDURE_SEL_UCMDB = "EZReports_AdabasVsPrograms_UCMDB_Selective";

	/**
	 * we need to have a map here; the values will be the Integer counts
	 */
	private Map<String, Integer> used = new HashMap<String, Integer>();

	/**
	 * map for first stacked bar chart; key - statement type: SELECT, UPDATE,
	 * DELETE, OPEN CURSOR; value - Integer count values= number of occurrences
	 * of all statements of the same type: select, open cursor stc
	 */
	private Map<String, Integer> stmtCountMap = new HashMap<String, Integer>();

	public ReportBuilder(String reportName, String settings) {
		// The report starts null so that getReportModel builds it on first use; neither argument
		// is kept.
		this.report = null;
	}

	/**
	 * Converts the monitor to 100 units and gives all of them to data. The CSV writer is closed in
	 * finally even when data throws, for example on a non-numeric count. The data source is built
	 * only if data returns normally.
	 */
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class,
				"collectingData.taskName"));

		CSVWriter csvWriter = doCSVInitOperations();

		AbstractReportDataSource dataSource = null;
		try {
			data(monitor.newChild(100), csvWriter);

			dataSource = new ReportDataSource(this.resultList, allResMap);
		} finally {
			if (csvWriter != null) {
				csvWriter.close();
			}
		}

		return dataSource;
	}

	@Override
	public AbstractReport getReportModel() {
		// The model is built only once; later calls return the same instance even if inputs
		// change.
		if (report == null) {
			report = new ReportModel(project, getSelectionFlagFromInputs());
			List selected = (List) inputs.get("selected resources");
			report.setInput(selected);
			final Object selectedApps = inputs.get("selected applications");
			report.addProperty("filtered by app", Boolean.valueOf(selectedApps != null));
			report.addProperty("selected app", selectedApps);
			// When applications are selected, every selected element is cast to ProgramInputNoGUI
			// and given the application names, so a different element type or a non-Set name
			// collection throws ClassCastException.
			if (selectedApps != null) {
				final Collection<String> appNames = (Collection<String>) inputs.get("selected applications names");
				Iterator iterator = selected.iterator();
				while (iterator.hasNext()) {
			        final ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
			        prg.setApplicationsName((Set<String>) appNames);
			    }
			}

			addAppendixProperties(report);

			setOwnerInfos(inputs);
		}
		return report;
	}

	@Override
	protected void putExternalizedParameters(Map params) {
		// Copies localized strings into the template parameters under the same keys used for
		// lookup, so the template must read these exact keys.
		String externalized = Messages.getString(ReportBuilder.class,
				"report.title");
		params.put("report.title", externalized);

		externalized = Messages.getString(ReportBuilder.class,
				"stmtType.column.name");
		params.put("stmtType.column.name", externalized);

		externalized = Messages.getString(ReportBuilder.class,
				"file.column.name");
		params.put("file.column.name", externalized);

		externalized = Messages.getString(ReportBuilder.class,
				"count.column.name");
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
		// Compiled Jasper template path, resolved by the superclass.
		return "reports/usedFiles.jasper";
	}

	/**
	 * clears the maps and the chart parameters before each new report generation
	 */
	private void clearForJasperReport() {
		// Resetting both chart parameters keeps charts from a previous run out of a report whose
		// query yields no rows of that kind.
		used.clear();
		stmtCountMap.clear();

		parameters.put("usagePie", null);
		parameters.put("progrVSFilesPie", null);
	}

	protected String getProcedure() {
		// Reads report, so getReportModel must already have run or this throws
		// NullPointerException; a null or empty application set picks the unfiltered procedure.
		if (report.getSelectedApplications() != null && !report.getSelectedApplications().isEmpty())
			return STORED_PROCEDURE_UCMDB;
		else
			return STORED_PROCEDURE;
	}

	protected String getSelectiveProcedure() {
		if (report.getSelectedApplications() != null && !report.getSelectedApplications().isEmpty())
			return STORED_PROCEDURE_SEL_UCMDB;
		else
			return STORED_PROCEDURE_SEL;
	}

	@Override
	protected Collection filterSelectedIDs() {
		// The ID set is computed once from getSelected and cached, so later selection changes are
		// not seen.
		if (selectedIds == null) {
			selectedIds = new HashSet<>();
			Collection<AdabasFileInput> selectedResources = getSelected();
			for (AdabasFileInput inpt : selectedResources) {
				selectedIds.add(inpt.getResourceID());
			}
		}
		return selectedIds;
	}

	private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
		/*
		 * description: ADABAS File | DB Name | Program Name | Statement Type | Count | Program Path
		 */

		this.clearForJasperReport();
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class,
				"compute.taskName"));

		//it is the same for both selective and "all source files" models
		SingleQueryResult queryResult = queryForData(pmonitor, EZSourceDataType.Integer, this.filterSelectedIDs());
		
		String[][] results = queryResult.data;

		// The model's inputs property feeds the appendix and, in the no-results branch, the count
		// of unused inputs.
		Set prgList = (Set)getReportModel().getProperty("inputs");
		buildInputs4Appendix(prgList);
		
		parameters.put("title.appFieldValues", applicationsName);
		
		// The grouping below changes counts only between consecutive rows, so it relies on rows
		// arriving ordered by file, then database, then program.
		if (results != null) {
			L.debug("AdabasVsPrograms results:");
			String currentFile = null;
			String currentDB = null;
			String current = null;
			String currentPrg = null;

			int count = 0;

			for (int i = 0; i < results.length; i++) {

				String adabFile = results[i][0];
				String dbName = results[i][1];

				String program = results[i][2];
				String stmtType = results[i][3];
				// A count column that is not an integer throws NumberFormatException and ends the
				// whole report build.
				Integer stmtCount = new Integer(Integer
						.parseInt(results[i][4]));
				String prgPath = results[i][5];
				// With a path the program shows as, for example, PRG1 (lib/a); without one it
				// shows as PRG1.
				String listableName = prgPath != null ? program
						.concat(" (").concat(prgPath).concat(")")
						: program;

				// The combined file and database name keys both used and allResMap.
				String fName = AdabasUtils.getListableName(adabFile, dbName);

				// The first row opens a group with one program.
				if (currentFile == null) {
					currentFile = adabFile;
					currentDB = dbName;
					currentPrg = listableName;
					current = fName;
					count++;
				} else {
					if (currentFile.equalsIgnoreCase(adabFile)
							&& currentDB.equalsIgnoreCase(dbName)) {
						// Rows F1/D1/P1 SELECT, F1/D1/P1 UPDATE and F1/D1/P2 SELECT raise count to
						// 2, because only a changed program name counts.
						if (!currentPrg.equalsIgnoreCase(listableName)) {
							currentPrg = listableName;
							count++;
						}
					} else {
						used.put(current, new Integer(count));
						currentFile = adabFile;
						currentDB = dbName;
						currentPrg = listableName;
						current = fName;
						count = 1;
					}
				}
				// The last row has no later row to flush it, so its group is stored here.
				if (i == results.length - 1)
					used.put(current, new Integer(count));

				L.debug("adabas: {}", fName);
				L.debug("program: {}", listableName);
				L.debug("stmt type: {}", stmtType);
				L.debug("count: {}", stmtCount);
				L.debug("\n");

				Obj4Report obj = new Obj4Report();
				obj.setProgramName(fName);
				obj.setFileName(listableName);
				obj.setStmtType(stmtType);
				obj.setCount(stmtCount);

				// The CSV row uses the raw file column, not the combined display name, in the
				// order given by writeCSVHeader.
				if (csvWriter != null)
					csvWriter.write(new String[] { adabFile, listableName, stmtType,
				            stmtCount.toString() });

				// Sums counts per file and statement type; two SELECT rows with counts 2 and 3 for
				// one file leave 5.
				Map prgMap = (HashMap) allResMap.get(fName);
				if (prgMap == null) {
					prgMap = new HashMap<String, Integer>();
					allResMap.put(fName, prgMap);
				}
				Integer countValue = (Integer) prgMap
						.get(stmtType);
				if (countValue == null)
					countValue = stmtCount;
				else
					countValue = new Integer(
							countValue.intValue()
									+ stmtCount.intValue());
				prgMap.put(stmtType, countValue);

				resultList.add(obj);

				// Totals per statement type across all files, feeding the first bar chart.
				if (!stmtCountMap.containsKey(stmtType))
					stmtCountMap.put(stmtType, stmtCount);
				else {
					int temp = stmtCountMap.get(stmtType).intValue();
					int current1 = stmtCount;
					stmtCountMap.put(stmtType, new Integer(temp
							+ current1));
				}

			}
		} else {
			L.warn("no results for AdabasVsPrograms report");
			DefaultPieDataset dataset = new DefaultPieDataset();

			String usedCategory = Messages.getString4ChartLegend(ReportBuilder.class,
					"used.category.lbl");
			String unusedCategory = Messages.getString4ChartLegend(ReportBuilder.class,
					"unused.category.lbl");
			String not_using_category_lbl = Messages.getString(ReportBuilder.class,
					"notUsed.lbl");
			String using_category_lbl = Messages.getString(ReportBuilder.class,
					"used.lbl");

			// Every input is shown as not using any file, and zero as using.
			dataset.setValue(not_using_category_lbl, new Double(((Collection)getReportModel().getProperty("inputs")).size()));
			dataset.setValue(using_category_lbl, new Double(0));
			Map formatsMap = new HashMap();

			formatsMap.put(not_using_category_lbl, unusedCategory);
			formatsMap.put(using_category_lbl, usedCategory);

			String titleStr = Messages.getString(ReportBuilder.class,
					"pie1.title");

			Object image = createPieChartImage(dataset, formatsMap, titleStr,
					880, 540, null);			

			parameters.put("usagePie", image);
		}

		// Each statement type is both the series and the category, so each bar carries a single
		// type. This replaces usagePie whenever any row was read.
		if (stmtCountMap.size() > 0) {

            DefaultCategoryDataset dataset = new DefaultCategoryDataset();

            for (Iterator it = stmtCountMap.keySet().iterator(); it.hasNext();) {
                String stmtType = (String) it.next();
                dataset.addValue((Integer) stmtCountMap.get(stmtType), stmtType,
                        stmtType);
            }

			String title = Messages.getString(ReportBuilder.class,
					"pie1.title");
			String xAxis = Messages.getString(ReportBuilder.class,
					"firstbar.category.axis");
			String yAxis = Messages.getString(ReportBuilder.class,
					"firstbar.value.axis");

			Object image = createFirstStackedBar(dataset, title, xAxis, 
					yAxis, 1000, 760);

			parameters.put("usagePie", image);
		}
		if (used.size() > 0) {

			String stackTitle = Messages.getString(ReportBuilder.class,
					"pie2.title");

			DefaultCategoryDataset ds = buildDataSet(used);

			String subtitle = null;
			// At 20 or more files, the title gains the bar.title message with 20. A nonzero
			// countsSame from the superclass adds an asterisk and a subtitle.
			if (used.keySet().size() >= 20) {
				String[] msgParams = { String.valueOf(20) };
				stackTitle = stackTitle.concat(" ").concat(
						Messages.getString(ReportBuilder.class,
								"bar.title", msgParams));
				if (countsSame != 0) {
					msgParams = new String[] { String.valueOf(countsSame) };
					stackTitle = stackTitle.concat("*");
					subtitle = Messages.getString(
							ReportBuilder.class, "bar.subtitle",
							msgParams);
				}
			}

			String xAxis = Messages.getString(ReportBuilder.class,
					"bar.category.axis");
			String yAxis = Messages.getString(ReportBuilder.class,
					"bar.value.axis");
			Object barImage = createSecondStackedBar(ds, stackTitle, xAxis,
					yAxis, 880, 540, null, subtitle);
			parameters.put("progrVSFilesPie", barImage);
		}


		// Marks this method's monitor as complete whatever the branches did.
		monitor.setWorkRemaining(0);

		return results;
	}
	
	@Override
	protected String prepareAppendixResrsList(Set prgList) {
		// The appendix starts with the input set's string form; application names are added only
		// when the report is filtered by application and the project flag is set.
		String ret = "";
		ret = ret.concat(prgList.toString());
		
		final Object selectedApps = report.getProperty("filtered by app");
		// Unboxing requires the project flag to be present in inputs as a Boolean, or this throws.
		boolean projectIsUCMDB = (boolean) inputs.get("project_isUCMDB");
		if (selectedApps != null && (boolean) selectedApps && projectIsUCMDB) {
			Set<String> apps = null;
			Iterator iterator = prgList.iterator();
			// Takes the applications of the first input that has a non-empty set and assumes all
			// inputs share it.
			while(iterator.hasNext() && apps == null) {
				ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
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
	
	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		if (csv != null) {
			//write the column headers
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
			// Four columns, matching the rows written in data: file, program with path, statement
			// type and count.
			csv.write(new String[] {
		            Messages.getString(this.getClass(),
		                    "csv.header.adabas"),
		            Messages.getString(this.getClass(),
		                    "csv.header.program"),
		            Messages.getString(this.getClass(),
		                    "csv.header.statement"),
		            Messages.getString(this.getClass(),
		                    "csv.header.occurrences"),});
		}
	}

	@Override
	public void cleanMemory() {
		// After this the maps are null, so running data again on this instance would throw in
		// clearForJasperReport.
		if (allResMap != null) {
			allResMap.clear();
			allResMap = null;
		}
		if (used != null) {
			used.clear();
			used = null;
		}
		if (stmtCountMap != null) {
			stmtCountMap.clear();
			stmtCountMap = null;
		}
		super.cleanMemory();
	}

}
