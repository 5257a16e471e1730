/*
 * Collects the report's rows and charts. getDataSource opens the CSV writer, runs data, sorts the
 * rows, and wraps them together with per-program statement totals in a ReportDataSource; the
 * writer is closed even if data throws. data runs the collector over the selected program IDs and
 * turns each result row into an Obj4Report and a CSV line. It also counts table changes per
 * program in usedProgram, sums counts per program and statement type in allPrgMap, and stores a
 * used/unused pie and a stacked bar as report parameters. The report field must be built by
 * getReportModel before getDataSource, because data reads it first. After cleanMemory the
 * collections are null and the builder cannot run again.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDatacomTables;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.computation.ProgramVsDatacomTablesCollector;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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
	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n"
			+ "\u00a9 Copyright IBM Corp. 2003, 2018.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";
	private final static Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	/** maps program name to a map of statement type and its total count */
	Map allPrgMap = null;
	/**
	 * Maps a listable program name to the number of table-name changes counted across its
	 * consecutive rows. Its size is the number of programs that have any result row.
	 */
	private Map usedProgram = null;

	public ReportBuilder(String reportName, String settings) {
		// Null so that getReportModel builds the model lazily on its first call.
		this.report = null;
		usedProgram = new HashMap();
		allPrgMap = new HashMap();
		this.resultList = new ArrayList();
		inputWasResource = false;
	}

	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		//init monitor
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

		// The writer may be null, in which case no CSV is written. The finally block closes it
		// even if data fails.
		CSVWriter csvWriter = doCSVInitOperations();

		// get data
		try {
			data(monitor.newChild(100), csvWriter);
			// Sorting by Obj4Report.compareTo puts each program's rows next to each other. The
			// data source's grouping depends on that order.
			Collections.sort(resultList);

		} finally {
			if (csvWriter != null) {
				csvWriter.close();
			}
		}

		// data source to fill the report
		AbstractReportDataSource dataSource = new ReportDataSource(this.resultList, allPrgMap);
		return dataSource;
	}

	@Override
	public AbstractReport getReportModel() {
		if (this.report == null) {
			// Built once and cached; later calls return the same model even if the inputs change.
			this.report = new ReportModel(this.project, getSelectionFlagFromInputs());
			this.report.setInput(inputs.get("selected resources"));
			Object selectedApps = inputs.get("selected applications");
			// The flag records only whether the "selected applications" key has a non-null value.
			this.report.addProperty("filtered by app", selectedApps != null);
			addAppendixProperties(this.report);
			setOwnerInfos(inputs);
		}
		return this.report;
	}

	@Override
	protected void putExternalizedParameters(Map params) {
		// Each message is stored under the same key it was read with, for the report template to
		// look up.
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

	@Override
	protected void putGenericParams(Map params) {
		super.putGenericParams(params);
		
		// sub-report
		Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate", this.parameters);
	}

	/**
	 * Resets per-run state: it clears the table counts and removes both chart parameters, so a run
	 * that draws no chart leaves no old image behind.
	 */
	private void clearForJasperReport() {
		usedProgram.clear();
		this.parameters.put("usagePie", null);
		this.parameters.put("progrVSFilesPie", null);
	}

	private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
		//init 
		clearForJasperReport();
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));
		SingleQueryResult queryResult = new SingleQueryResult();
		// The collector's first flag is true when the report does not use all resources. The
		// report field must already be set here.
		ProgramVsDatacomTablesCollector collector = new ProgramVsDatacomTablesCollector(!report.useAllResources(), true);
		Collection prgIDs = filterSelectedIDs();
		String[][] results = runCollector(collector, prgIDs, pmonitor);		
		queryResult.data = results;
		// The number of selected programs, which is the total that the pie splits into used and
		// unused.
		int allPrgNo = getSelected().size();

		// The model's "inputs" property is the set of selected programs used for the appendix and
		// for resolving names.
		Set prgList = (Set)this.getReportModel().getProperty("inputs");
		Map<Integer, String> prgsByID = new HashMap<Integer, String>();
		if (prgList != null){
			//console appendix
			this.buildInputs4Appendix(prgList);
			this.parameters.put("title.appFieldValues", applicationsName);
			//~console appendix
			Iterator it = prgList.iterator();
			while (it.hasNext()){
				ProgramInputNoGUI prg = (ProgramInputNoGUI) it.next();
				prgsByID.put(prg.getProgramID(), prg.getListableName());
			}
		}
		// build used program map, report dataset and csv file:
		if (results != null) {
			L.debug("UsedDatacomTables results:");
			String currentProgram = null;
			String currentFile = null;
			int count = 0;
			for (int i = 0; i < results.length; i++) {
				String prgName = results[i][0]; //program name
				String fileName = results[i][1]; //table name
				String stmtType = results[i][2]; //statement type
				// Column 3 is parsed as an int, and a non-numeric value throws
				// NumberFormatException and ends the run. Column 5 holds the program ID. Column 4
				// is not read here.
				Integer stmtCount = new Integer(Integer.parseInt(results[i][3])); // count
				Integer prgID = new Integer(Integer.parseInt(results[i][5])); // program id
				
				String listableName = detectListableName(prgList, prgID, prgName);
				
				// Worked trace for rows (P1,T1), (P1,T1), (P1,T2), (P2,T3). The first row sets
				// count to 1. The repeated T1 leaves it at 1. T2 raises it to 2. At P2, P1 is
				// stored as 2 and the count restarts at 1. The last row then stores P2 as 1.
				if (currentProgram == null) {
					currentProgram = listableName;
					currentFile = fileName;
					count++;
				} else if (!currentProgram.equalsIgnoreCase(listableName)) {
					this.usedProgram.put(currentProgram, new Integer(count));
					currentProgram = listableName;
					currentFile = fileName;
					count = 1;
				} else if (!currentFile.equalsIgnoreCase(fileName)) {
					currentFile = fileName;
					count++;
				}
				// The final row is never followed by a program change, so its program's count is
				// stored here.
				if (i == (results.length - 1)) { // to get the last program/file
					this.usedProgram.put(currentProgram, new Integer(count));
				}
				// debug data
				L.debug("program: {}", listableName);
				L.debug("table: {}", fileName);
				L.debug("stmt type: {}", stmtType);
				L.debug("count: {}", stmtCount);
				L.debug("\n");
				// add to DataSet
				Obj4Report obj = new Obj4Report();
				obj.setProgramName(listableName);
				obj.setFileName(fileName);
				obj.setStmtType(stmtType);
				obj.setCount(stmtCount);
				if (csvWriter != null) {
					csvWriter.write(new String[] { listableName, fileName, stmtType, stmtCount.toString() });
				}
				// fill maps for bars
				Map prgMap = (HashMap) this.allPrgMap.get(listableName);
				if (prgMap == null) {
					prgMap = new HashMap();
					allPrgMap.put(listableName, prgMap);
				}
				Integer countValue = (Integer) prgMap.get(stmtType);
				if (countValue == null) {
					countValue = stmtCount;
				} else {
					countValue = new Integer(countValue.intValue() + stmtCount.intValue());
				}
				prgMap.put(stmtType, countValue);
				this.resultList.add(obj);
			}

		} else {
			L.warn("no results for UsedDatacomTables report");
		}
		
		//pie 1
		if (allPrgNo != 0) {
			DefaultPieDataset dataset = new DefaultPieDataset();
			String usedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "used.category.lbl");
			String unusedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "unused.category.lbl");
			
			String not_using_category_lbl = Messages.getString(ReportBuilder.class, "notUsing.lbl");
			String using_category_lbl = Messages.getString(ReportBuilder.class, "using.lbl");
			// The slices are the selected programs without results and the programs with results;
			// 10 selected with 4 used gives 6 and 4.
			dataset.setValue(not_using_category_lbl, new Double(allPrgNo - this.usedProgram.size()));
			dataset.setValue(using_category_lbl, new Double(this.usedProgram.size()));
			//formatting
			Map formatsMap = new HashMap();
			formatsMap.put(not_using_category_lbl, unusedCategory);
			formatsMap.put(using_category_lbl, usedCategory);

			String titleStr = Messages.getString(ReportBuilder.class, "pie1.title");

			this.parameters.put("usagePie", createPieChartImage(dataset, formatsMap, titleStr, 880, 540, null));
			
			// stacked bar of used programs
			if (this.usedProgram.size() > 0) {
				String stackTitle = Messages.getString(ReportBuilder.class, "pie2.title");
				DefaultCategoryDataset ds = this.buildDataSet(this.usedProgram);
				String subtitle = null;
				// At 20 or more used programs, the title gets the bar.title suffix with 20. A
				// nonzero inherited countsSame also adds an asterisk and a subtitle carrying that
				// value.
				if (this.usedProgram.keySet().size() >= 20) {
					String[] msgParams = new String[] { String.valueOf(20) };
					stackTitle = stackTitle.concat(" ").concat(
							Messages.getString(ReportBuilder.class, "bar.title", msgParams));
					if (this.countsSame != 0) {
						msgParams = new String[] { String.valueOf(this.countsSame) };
						stackTitle = stackTitle.concat("*");
						subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
					}
				}
				String xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis");
				String yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis");
				this.parameters.put("progrVSFilesPie", createSecondStackedBar(ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle));
			}
		}
		
		// Marks the monitor's remaining work as done.
		monitor.setWorkRemaining(0);
		return results;
	}

	protected String getProcedure() {
		return "EZReports_ProgramsVsDatacomTables";
	}

	protected String getSelectiveProcedure() {
		return "EZReports_ProgramsVsDatacomTables_Selective";
	}
	
	@Override
	public void cleanMemory() {
		if (this.allPrgMap != null){
			this.allPrgMap.clear();
			this.allPrgMap = null;
		}
		if (this.resultList != null){
			this.resultList.clear();
			this.resultList = null;
		}
		if (this.usedProgram != null){
			this.usedProgram.clear();
			this.usedProgram = null;
		}
		super.cleanMemory();
	}
	
	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		// The four header columns follow the order of the rows that data writes: program, table,
		// statement type and count.
		if (csv != null) {
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
			
			csv.write(new String[] { Messages.getString(this.getClass(), "csv.header.program"), //prgs
					Messages.getString(this.getClass(), "csv.header.datacom"), //tables
					Messages.getString(this.getClass(), "csv.header.statement"), //type
					Messages.getString(this.getClass(), "csv.header.occurrences") }); //count
		}
	}
}
