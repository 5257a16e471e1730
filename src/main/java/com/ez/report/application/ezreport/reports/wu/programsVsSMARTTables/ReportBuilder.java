/*
 * Collects the program-to-SMART-table rows and turns them into report rows, summaries and charts.
 * getDataSource opens the CSV writer, runs data and closes the writer, then wraps resultList in a
 * ReportDataSource. data walks the query rows, treating consecutive rows with the same program as
 * one group. It counts distinct tables per program into programUsingTable, builds one Obj4Report
 * per row, writes CSV lines and fills the report parameters. It then draws a used/unused pie and,
 * through buildDataSet, a bar chart of up to 20 programs. The maps are emptied at the start of
 * each data call and released by cleanMemory.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsSMARTTables;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.ezreport.reports.wu.programsVsIncludes.ItemComparator;
import com.ez.report.application.ezreport.reports.wu.programsVsIncludes.ItemCount;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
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

@SuppressWarnings("unchecked")
public class ReportBuilder extends WUReportBuilder {
	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of Acme Ltd." +
		"\n5737-B16" +
		"\n\u00a9 Copyright Acme Ltd. 2003, 2016." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
		"\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	private final static Logger L = LoggerFactory
			.getLogger(ReportBuilder.class);

	/**
	 * Maps each program name to an ItemCount of its distinct table count and allCount; allCount
	 * stays 0 in this class.
	 */
	private Map programUsingTable = new HashMap();
	/**
	 * Maps program to a map of table name to 1. It is passed to ReportDataSource, whose
	 * constructor does not keep it.
	 */
	Map includeCountsMap = new HashMap();

	/**
	 * Both arguments are ignored. report starts null so that getReportModel builds it on first
	 * use.
	 */
	public ReportBuilder(String reportName, String settings) {
		super();
		report = null;
		inputWasResource = false;
	}

	@Override
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class,
				"collectingData.taskName"));

		// The writer may be null. The finally block closes it even when data throws.
		CSVWriter csvWriter = doCSVInitOperations();
		try {
			data(monitor.newChild(100),
					csvWriter);
		} finally {
			if (csvWriter != null) {
				csvWriter.close();
			}
		}

		// resultList is the inherited list that data fills with Obj4Report rows.
		AbstractReportDataSource dataSource = new ReportDataSource(resultList,
				includeCountsMap);
		return dataSource;
	}

	@Override
	public AbstractReport getReportModel() {
		if (report == null) {
			// Built once and cached, so later calls return the same model even if the inputs have
			// changed since.
			report = new ReportModel(project, getSelectionFlagFromInputs());

			// describe the inputs (where-used, program name etc)
			report.setInput(inputs.get("selected resources"));
			Object selectedApps = inputs.get("selected applications");

			// The property is true when any applications were selected.
			report.addProperty("filtered by app",
					selectedApps != null);
			addAppendixProperties(report);

			setOwnerInfos(inputs);
		}
		return report;
	}

	@Override
	protected void putExternalizedParameters(final Map paramsMap) {
		String externalized = Messages.getString(ReportBuilder.class,
				"report.title");

		paramsMap.put("report.title", externalized);
		externalized = Messages.getString(ReportBuilder.class, "report.sum1");
		paramsMap.put("report.sum1.lbl", externalized);

		externalized = Messages.getString(ReportBuilder.class, "report.sum2");
		paramsMap.put("report.sum2.lbl", externalized);

		externalized = Messages.getString(ReportBuilder.class, "report.sum3");

		externalized = Messages.getString(ReportBuilder.class, "report.sum5");
		paramsMap.put("report.sum5.lbl", externalized);

		// group 1
		externalized = Messages.getString(ReportBuilder.class,
				"program.group.name");
		paramsMap.put("group1.name", externalized);
		externalized = Messages.getString(ReportBuilder.class,
				"file.column.name");
		paramsMap.put("file.column.name", externalized);
		externalized = Messages.getString(ReportBuilder.class,
				"count.column.name");
		paramsMap.put("count.column.name", externalized);
		externalized = Messages.getString(ReportBuilder.class,
				"program.summary");
		paramsMap.put("group1.summary", externalized);

		externalized = Messages.getString(ReportBuilder.class, "sum1");
		paramsMap.put("group.sum1", externalized);

		externalized = Messages.getString(ReportBuilder.class, "sum2");
		paramsMap.put("group.sum2", externalized);

	}

	/**
	 * Resets the maps and the chart parameters so that a rerun does not show the previous run's
	 * charts or counts.
	 */
	private void clearForJasperReport() {
		includeCountsMap.clear();
		programUsingTable.clear();
		parameters.put("usagePie", null);
		parameters.put("progrVSFilesPie", null);
	}

	@Override
	protected String getReportTemplatePath() {
		return "reports/usedIncludes.jasper";
	}

	/**
	 * starts the data collection: runs a store procedure which collects the data. Based on
	 * the results it creates the usage pie chart and the bar chart
	 * 
	 * @param pmonitor
	 *        <code>IProgressMonitor</code>
	 * @param csvWriter
	 *        <code>CSVWriter</code>
	 * @return <code>String[][]</code> the results of the procedure call
	 */
	private String[][] data(IProgressMonitor pmonitor, final CSVWriter csvWriter) {
		// Must run before the loop, because the grouping below only adds to programUsingTable and
		// includeCountsMap.
		clearForJasperReport();

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class,
				"compute.taskName"));

		// retrieve data
		SingleQueryResult queryResult = queryForData(pmonitor);
		String[][] results = queryResult.data;

		// resourcesCount is the total number of programs considered. It is the sum1 summary and
		// the whole of the usage pie.
		int allPrgNo = queryResult.resourcesCount; // programs count
		parameters.put("report.sum1", String.valueOf(allPrgNo));

		// applications info
		Set prgList = (Set) getReportModel().getProperty("inputs");
		// "inputs" is a model property. When it is present, the application names of the inputs
		// become a report parameter.
		if (prgList != null) {
			this.buildInputs4Appendix(prgList);
			parameters.put("title.appFieldValues",
					applicationsName);
		}

		Set programs = new HashSet();
		if (results != null) {
			L.debug("ProgramsVSSMARTTables results:");

			String currentProgram = null;
			String currentFile = null;
			int count = 0;
			int allCount = 0;
			Set allIncl = new HashSet();
			Obj4Report obj = null;

			for (int i = 0; i < results.length; i++) {

				String prgName = results[i][0];
				String includeName = results[i][1];

				// Each row stands for one statement, so every stored count is 1.
				Integer stmtCount = new Integer(1);
				allIncl.add(includeName);

				// building the groups to count distinct items inside groups: program is group field
				if (currentProgram == null) {
					currentProgram = prgName;
					currentFile = includeName;
					count++;
				} else {
					// if not null save the count for the previous file
					if (!currentProgram.equalsIgnoreCase(prgName)) {
						// new program so we save the count 
						programUsingTable.put(currentProgram, new ItemCount(count, allCount));
						obj.setDistinctPrgCount(count);
						// current values are used now for the next program group
						currentProgram = prgName;
						currentFile = includeName;
						count = 1;

					} else {
						// Only the previous row's table is compared, so the count equals the
						// number of distinct tables when each program's rows are ordered by table;
						// T1,T2,T1 would count 3.
						if (!currentFile.equalsIgnoreCase(includeName)) {
							// new file --> count++
							currentFile = includeName;
							count++;
						}
					}
				}
				// The final group has no later program change to save it, so it is saved here.
				if (i == (results.length - 1)) {
					// for this program saves the results
					programUsingTable.put(currentProgram, new ItemCount(count, allCount));
				}

				L.debug("program: {}", results[i][0]);
				L.debug("SMART table: {}", results[i][1]);
				L.debug("\n");

				programs.add(prgName);

				// Created after the grouping step, so at a group change obj still referred to the
				// previous group's last row.
				obj = new Obj4Report();
				obj.setProgramName(prgName);
				obj.setTableName(includeName);
				obj.setCount(stmtCount);

				if (csvWriter != null) {
					csvWriter.write(new String[] { prgName, includeName });
				}

				// put in the map containing the counts
				Map includeMap = (HashMap) includeCountsMap.get(prgName);
				if (includeMap == null) {
					includeMap = new HashMap();
					includeCountsMap.put(prgName, includeMap);
				}
				includeMap.put(includeName, stmtCount);

				resultList.add(obj);
			}// for
			// The last row gets the final group's count. obj is null only when results is empty.
			if (obj != null) {
				obj.setDistinctPrgCount(count);
			}

			// Number of distinct table names across all rows. This set uses exact string matching,
			// while the grouping compares names ignoring case.
			parameters.put("report.sum2", String.valueOf(allIncl.size()));
		} else {
			L.warn("no results for ProgramsVSSMARTTables report");
			// inits the summaries for summary band
			parameters.put("report.sum2", String.valueOf(0));
		}

		// With no programs, no charts are drawn and both chart parameters stay null from
		// clearForJasperReport.
		if (allPrgNo != 0) {
			final DefaultPieDataset dataset = new DefaultPieDataset();

			final String usedCategory = Messages.getString4ChartLegend(
					ReportBuilder.class, "used.category.lbl");
			final String unusedCategory = Messages.getString4ChartLegend(
					ReportBuilder.class, "unused.category.lbl");

			final String not_using_category_lbl = Messages.getString(
					ReportBuilder.class, "notUsing.lbl");
			final String using_category_lbl = Messages.getString(
					ReportBuilder.class, "using.lbl");

			// Example: 50 programs, of which 12 appear in the results, gives slices of 38 not
			// using and 12 using.
			dataset.setValue(not_using_category_lbl, new Double(allPrgNo - programs.size()));
			dataset.setValue(using_category_lbl, new Double(programs.size()));

			Map formatsMap = new HashMap();
			formatsMap.put(not_using_category_lbl, unusedCategory);
			formatsMap.put(using_category_lbl, usedCategory);
			String pieTitle = Messages.getString(ReportBuilder.class, "pie1.title");

			List colors = new ArrayList();
			// The colors are listed in the same order in which the dataset values were set.
			colors.add(0, PIE_PINK_COLOR);
			colors.add(1, PIE_YELLOW_COLOR);

			parameters.put("usagePie", createPieChartImage(dataset, formatsMap,
					pieTitle, 880, 540, colors));

			// bar chart with the distinct SMART table counts of the first 20 programs
			DefaultCategoryDataset ds = buildDataSet();
			if (programUsingTable.size() > 0) {
				String subtitle = null;
				String titleStr = Messages.getString(ReportBuilder.class, "pie2.title");
				// With 20 or more programs the title gets the top-20 suffix. A nonzero countsSame
				// adds an asterisk and a subtitle giving how many programs after the 20th tie its
				// count.
				if (programUsingTable.keySet().size() >= 20) {
					String[] msgParams = new String[] { String.valueOf(20) };
					titleStr = titleStr.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams));
					if (countsSame != 0) {
						msgParams = new String[] { String.valueOf(countsSame) };
						titleStr = titleStr.concat("*");
						subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
					}
				}
				final String xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis");
				final String yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis");

				parameters.put("progrVSFilesPie", createSecondStackedBar(ds, titleStr, xAxis, yAxis, 880,
						640, BLUE_COLOR, subtitle));
			}
		}

		// Set to true on every run.
		parameters.put("breakPrgGroup", new Boolean(true));
		monitor.setWorkRemaining(0);

		return results;
	}

	/**
	 * Sorts program names with ItemComparator over programUsingTable and adds the first 20 as
	 * bars. For programs after the 20th, countsSame is increased while their count equals the last
	 * bar's, stopping at the first difference. The average of the distinct counts over all
	 * programs, including those beyond 20, becomes report.sum5.
	 */
	private DefaultCategoryDataset buildDataSet() {
		final DefaultCategoryDataset ds = new DefaultCategoryDataset();

		List prgrList = new ArrayList(programUsingTable.keySet());
		ItemComparator pComparator = new ItemComparator();
		pComparator.setMapWithCounts(programUsingTable);
		Collections.sort(prgrList, pComparator);

		int i = 0;
		int prag = 0;
		boolean endOfBars = false;
		int sum = 0;
		Iterator iterator = prgrList.iterator();
		while (iterator.hasNext()) {
			String prg = (String) iterator.next();
			ItemCount nr = (ItemCount) programUsingTable.get(prg);
			if (i < 20) {
				ds.addValue(nr.differentInclude,
						Messages.getString(ReportBuilder.class, "distinct.barCategory"), prg);
				prag = nr.differentInclude;
			} else {
				if (!endOfBars) {
					if (prag == nr.differentInclude) {
						countsSame++;
					} else {
						endOfBars = true;
					}
				}
			}

			sum += nr.differentInclude;
			i++;
		}// while

		// compute the average number of distinct SMART tables per program and put it as summary
		if (i > 0) {
			// Example: a sum of 7 over 3 programs gives 2.33, rounded half-even to two decimals.
			final double average = (new BigDecimal(sum)).
					divide((new BigDecimal(i)), 2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
			L.debug("average: {} --- for sum={} of {} programs", new Object[] { average,
					sum, i });
			parameters.put("report.sum5", String.valueOf(average));
		} else {
			L.debug("no programs in this project!!! (i={}, sum={})", i, sum);
			// Reached only when programUsingTable is empty, because buildDataSet runs before the
			// size check.
			parameters.put("report.sum5", String.valueOf(0));
		}

		return ds;
	}

	@Override
	protected String getProcedure() {
		return "EZReports_ProgramsVsSmartTable";
	}

	@Override
	protected String getSelectiveProcedure() {
		return "EZReports_ProgramsVsSmartTable_Selective";
	}

	@Override
	public void cleanMemory() {
		// The fields are set to null here, so the checks let cleanMemory run twice. After it runs,
		// data cannot run again, because clearForJasperReport would dereference the null maps.
		if (includeCountsMap != null) {
			includeCountsMap.clear();
			includeCountsMap = null;
		}
		if (programUsingTable != null) {
			programUsingTable.clear();
			programUsingTable = null;
		}

		super.cleanMemory();
	}

	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		if (csv != null) {
			// The header ends with two column labels that match the two values data writes for
			// each row.
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
			csv.write(new String[] { Messages.getString(this.getClass(), "csv.header.program"),
					Messages.getString(this.getClass(), "csv.header.smartTable") });
		}
	}
}
