/*
 * Builds the files-versus-programs report. getDataSource runs a stored procedure through
 * queryForData and turns each result row into an Obj4FilesVSProgramsReport. While doing so it adds
 * up three maps: statement-type counts per file, totals per file and totals per statement type.
 * The last two become chart images stored in parameters. The rows and the per-file map go into a
 * FilesVSProgramsDataSource, which draws one chart per file. Rows are also written to a CSV writer
 * when one exists, and getDataSource closes that writer even when collecting fails.
 */
package com.ez.report.application.ezreport.reports.wu.filesVsPrograms;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.EZCategorySeriesLabelGenerator;
import com.ez.report.application.ezreport.reports.wu.EZLineBorder;
import com.ez.report.application.ezreport.reports.wu.ExtendedStackedBarRenderer;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleInsets;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Iterates the results obtained by executing the SP on DB<br>
 * This object will build the data source for UsedFiles report
 * 
 */
public class FilesVSProgramsReportBuilder extends WUReportBuilder {

	/* logger */
	private final static Logger L = LoggerFactory.getLogger(FilesVSProgramsReportBuilder.class);
	/** stored procedure name used for complete report */
	private static final String EZREP_FILES_VS_PROGRAMS = "EZReports_FilesVsPrograms";
	/** stored procedure name used for selective report */
	private static final String EZREP_FILES_VS_PROGRAMS_SEL = "EZReports_FilesVsPrograms_Selective";
	/** stored procedure name used for complete report filtered by applications */
	private static final String EZREP_FILES_VS_PROGRAMS_UCMDB = "EZReports_FilesVsPrograms_UCMDB";
	/** stored procedure name used for selective report filtered by applications */
	private static final String EZREP_FILES_VS_PROGRAMS_SEL_UCMDB = "EZReports_FilesVsPrograms_UCMDB_Selective";
	/** a map containing all files names as key, and for each file<br> a map of statement type to statement count<br> */	
	protected Map allFilesMap = null;
	/**
	 * statement type counts used for the first stacked bar chart
	 */
	protected Map stmtCountMap = null;
	/** a map for usage of the file */
	protected Map accesCountMap = null;
	
	/**
	 * Starts with empty accumulators and report left null, so getReportModel builds the model on
	 * first use.
	 */
	public FilesVSProgramsReportBuilder(String project, String uniqueID) {
		super();
		report = null;
		accesCountMap = new HashMap();
		allFilesMap = new HashMap();
		resultList = new ArrayList();
		stmtCountMap = new HashMap();
	}
	
	/**
	 * read the data for the report, generate graphics and build the data source
	 */
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		// All 100 progress units go to data; building the data source afterwards is not tracked.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(
				FilesVSProgramsReportBuilder.class, "collectingData.taskName"));
		// A null writer means no CSV output; the finally closes a real one even if data throws.
		CSVWriter csvWriter = doCSVInitOperations();
		try {
			data(monitor.newChild(100), csvWriter);
		} finally {
			if (null != csvWriter) {
				csvWriter.close();
			}
		}
		// Runs after data, so resultList and allFilesMap are already filled.
		return buildReportDS();
	}

	/*
	 * returns the data source used by this report
	 */
	protected AbstractReportDataSource buildReportDS() {
		// Hands over the builder's own list and map; the data source removes rows from resultList
		// as it reads them.
		AbstractReportDataSource dataSource = new FilesVSProgramsDataSource(resultList, allFilesMap);
		return dataSource;
	}

	@Override
	public AbstractReport getReportModel() {
		// Built once; later calls return the cached model.
		if (report == null) {

			report = new FilesVSProgramsReport(project, getSelectionFlagFromInputs());
			@SuppressWarnings("unchecked")
			Collection<ProgramInputNoGUI> selected = (Collection<ProgramInputNoGUI>) inputs
					.get("selected resources");
			report.setInput(selected);

			Object selectedApps = inputs.get("selected applications");
			// True whenever the inputs hold a "selected applications" entry, whatever that entry
			// contains.
			report.addProperty("filtered by app", selectedApps != null);
			report.addProperty("selected app", selectedApps);
			if (selectedApps != null) {
				@SuppressWarnings("unchecked")
				Collection<String> appNames = (Collection<String>) inputs.get("selected applications names");
				for (Iterator iterator = selected.iterator(); iterator.hasNext();) {
					ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
					// Every selected program gets the same name collection, which must really be a
					// Set for this cast.
					prg.setApplicationsName((Set<String>) appNames);
				}
			}
			addAppendixProperties(report);
			setOwnerInfos(inputs);
		}
		return report;
	}

	@Override
/*
 * sets the external parameters required for this report
 */
	protected void putExternalizedParameters(Map params) {
		// Each localized string is stored under the same key it was looked up with.
		String extParam = Messages.getString(
				FilesVSProgramsReportBuilder.class, "report.title");
		params.put("report.title", extParam);
		extParam = Messages.getString(FilesVSProgramsReportBuilder.class,
				"stmtType.column.name");
		params.put("stmtType.column.name", extParam);
		extParam = Messages.getString(FilesVSProgramsReportBuilder.class,
				"file.column.name");
		params.put("file.column.name", extParam);
		extParam = Messages.getString(FilesVSProgramsReportBuilder.class,
				"count.column.name");
		params.put("count.column.name", extParam);
		extParam = Messages.getString(FilesVSProgramsReportBuilder.class,
				"summary");
		params.put("summary", extParam);
		extParam = Messages.getString(FilesVSProgramsReportBuilder.class,
				"sum1");
		params.put("sum1", extParam);
		extParam = Messages
				.getString(FilesVSProgramsReportBuilder.class, "sum2");
		params.put("sum2", extParam);
		extParam = Messages
				.getString(FilesVSProgramsReportBuilder.class, "sum3");
		params.put("sum3", extParam);
		extParam = Messages
				.getString(FilesVSProgramsReportBuilder.class, "sum4");
		params.put("sum4", extParam);
	}

	@Override
	protected String getReportTemplatePath() {
		return "reports/usedFiles1.jasper";
	}

	/**
	 * resets temporary structures used for building data for report<br> this
	 * is because the report is comprised from 2 templates<br> and each template
	 * is using a different subreport
	 */
	private void clearForJasperReport() {
		// clear counters
		accesCountMap.clear();
		// Cleared at the start of every data run so earlier counts never add to new ones. Nulling
		// both chart parameters leaves a chart absent, not stale, when its map stays empty.
		stmtCountMap.clear();
		// reset bufferd images
		parameters.put("usagePie", null);
		parameters.put("progrVSFilesPie", null);
	}

	protected String getProcedure() {
		// Filtering by application applies only to a non-empty selection; null or empty falls back
		// to the plain procedure.
		if ((report.getSelectedApplications() != null) && (!report.getSelectedApplications().isEmpty())) {
			return EZREP_FILES_VS_PROGRAMS_UCMDB;
		}
		return EZREP_FILES_VS_PROGRAMS;
	}

	protected String getSelectiveProcedure() {
		if ((report.getSelectedApplications() != null) && (!report.getSelectedApplications().isEmpty())) {
			return EZREP_FILES_VS_PROGRAMS_SEL_UCMDB;
		}
		return EZREP_FILES_VS_PROGRAMS_SEL;
	}

	protected String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
		clearForJasperReport();
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(
				FilesVSProgramsReportBuilder.class, "compute.taskName"));
		// Values come back as strings in the column order buildData4Report reads: file, program,
		// statement type, count, parent, path.
		SingleQueryResult queryResult = queryForData(pmonitor,
				EZSourceDataType.String);
		String[][] results = queryResult.data;
		Set prgList = (Set<ProgramInputNoGUI>) getReportModel().getProperty("inputs");
		buildInputs4Appendix(prgList);				
		//add appIDs and appName if any
		parameters.put("title.appFieldValues", applicationsName);
		
		// Must run before the charts below, which read the maps it fills.
		buildData4Report(results, csvWriter);
		//create the first stacked bar chart using the data from stmtCountMap (without the max 20 entries constraint)
		if(stmtCountMap.size() > 0) {
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			// Each statement type is both series and category, giving one bar per type. Example:
			// SELECT=7 and UPDATE=3 give two bars of heights 7 and 3.
			for (Iterator it = stmtCountMap.keySet().iterator(); it
					.hasNext();) {
				String stmtType = (String) it.next();
				dataset.addValue(((Integer)stmtCountMap.get(stmtType)).intValue(), stmtType, stmtType);
			}
			//create the stack bar
			String stmType2ProgramsTitle = Messages.getString(FilesVSProgramsReportBuilder.class, "pie1.title");
			String firstStBarDomainAxis = Messages.getString(this.getClass(), "firstbar.category.axis");
			String firstStBarRangeAxis = Messages.getString(
					FilesVSProgramsReportBuilder.class, "firstbar.value.axis");

			// The chart is stored under usagePie even though it is a bar chart, at 1000 by 1300
			// pixels.
			parameters.put("usagePie", createFirstStackedBar(dataset,
					stmType2ProgramsTitle, firstStBarDomainAxis,
					firstStBarRangeAxis, 1000, 1300));
		}
		if (accesCountMap.size() > 0) {		
			String progrVSFilesTitle = Messages.getString(this.getClass(),
					"pie2.title");
			DefaultCategoryDataset dataset = buildDataSet(accesCountMap);
			String progrVSFilesSubTitle = null;
			//append a message to the title if there are at least 20 entries
			if(accesCountMap.keySet().size() >= 20)  {
				String[] msgParams = new String[] {String.valueOf(20)};
				progrVSFilesTitle = progrVSFilesTitle.concat(" ").concat(Messages.getString(FilesVSProgramsReportBuilder.class,
						"bar.title",msgParams));
				if(countsSame != 0) {
					msgParams = new String[] {String.valueOf(countsSame)};
					progrVSFilesTitle = progrVSFilesTitle.concat("*");
					progrVSFilesSubTitle = Messages.getString(this.getClass(), "bar.subtitle",msgParams);
				}
			}
			String secondStBarDomainAxis = Messages.getString(
					FilesVSProgramsReportBuilder.class, "bar.category.axis");
			String secondStBarRangeAxis = Messages.getString(
					FilesVSProgramsReportBuilder.class, "bar.value.axis");
			parameters.put("progrVSFilesPie", createSecondStackedBar(dataset,
					progrVSFilesTitle, secondStBarDomainAxis,
					secondStBarRangeAxis, 880, 600, null, progrVSFilesSubTitle));
		}
		monitor.setWorkRemaining(0);
		// Registers the second subreport template; the first comes from getSubreportTemplate1.
		putSubreportStream("reports/wuInitialBars2.jasper",
				"SubreportStream2");
		return results;
	}

	@Override
	protected String getSubreportTemplate1() {
		return "reports/wuInitialBars1.jasper";
	}

	protected void buildData4Report(String[][] results, CSVWriter csvWriter) {
		if (results != null) {
			if (L.isDebugEnabled())
				L.debug("Files vs Programs results:");
			for (int i = 0; i < results.length; i++) {

				// Every row must have at least six columns.
				String fileName = results[i][0];
				String prgName = results[i][1];
				String stmtType = results[i][2];
				// A non-numeric count throws NumberFormatException, which stops the whole build.
				Integer stmtCount = new Integer(
						Integer.parseInt(results[i][3]));
				String parentName = results[i][4];
				// Example: parent P, program X and path /a make the program name "P: X (/a)", used
				// both in the row and in the CSV.
				if ((parentName != null)&&(!parentName.isEmpty())) {
					prgName = parentName + ": " + prgName;
				}
				String prgPath = results[i][5];
				if ((prgPath != null)&&(!prgPath.isEmpty())) {
					prgName = prgName.concat(" (").concat(prgPath).concat(")");
				}
				
				L.debug("file:" + fileName);
				L.debug("program:" + prgName);
				L.debug("stmt type:" + stmtType);
				L.debug("count:" + stmtCount);
				L.debug("\n");
				
				//for the data source for two stack bars have the same context
				Obj4FilesVSProgramsReport obj = new Obj4FilesVSProgramsReport();
				obj.setFileName(fileName);
				obj.setProgramName(prgName);
				obj.setStmtType(stmtType);
				obj.setCount(stmtCount);
				
				// The first row for a file creates its inner map. Example: rows (F, READ, 2) and
				// (F, READ, 3) leave F -> {READ=5}.
				Map fileMap = (HashMap)allFilesMap.get(fileName);
				if(fileMap == null) {
					fileMap = new HashMap();
					allFilesMap.put(fileName, fileMap);
				}
				Integer countValue = (Integer) fileMap.get(stmtType);
				if(countValue == null ) {
					countValue = stmtCount;
				} else {
					countValue =  new Integer(countValue.intValue() + stmtCount.intValue());
				}
				fileMap.put(stmtType, countValue);
				
				if (null != csvWriter) {
					// Four columns only; parent and path are already folded into the program name.
					csvWriter.write(new String[] { fileName, prgName, stmtType,
							stmtCount.toString() });
				}
				resultList.add(obj);
				// Per-file total across all programs and statement types, used for the second
				// chart.
				if (!accesCountMap.containsKey(fileName)) {
					accesCountMap.put(fileName, stmtCount);
				} else {
					int temp = ((Integer) accesCountMap.get(fileName))
							.intValue();
					int currentCount = stmtCount;
					accesCountMap.put(fileName, new Integer(temp + currentCount));
				}
				
				//build the first stack bar - based on stmt type individual count
				if (!stmtCountMap.containsKey(stmtType)) {
					stmtCountMap.put(stmtType, stmtCount);
				} else {
					int temp = ((Integer) stmtCountMap.get(stmtType)).intValue();
					int currentCount = stmtCount;
					stmtCountMap.put(stmtType, new Integer(temp + currentCount));
				}
				
			}
		} else {
			// Null results leave every map empty, so data adds no charts.
			L.warn("no results for UsedFiles report");
		}
	}
	
	@Override
	public void cleanMemory() {
		// The maps are set to null after clearing, so data must not run on this builder
		// afterwards.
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
		super.cleanMemory();
	}
	
	@Override
	protected Image createFirstStackedBar(DefaultCategoryDataset dataset,
			String chartTitle, String domainAxisLabel, String rangeAxisLabel,
			int width, int height) {
		
		// The title is added separately so it uses titleFont rather than the factory default.
		TextTitle title = new TextTitle(chartTitle, titleFont);
		verticalChart = ChartFactory.createBarChart(null, domainAxisLabel,
				rangeAxisLabel, dataset, PlotOrientation.VERTICAL, true, false,
				false);
		verticalChart.setTitle(title);

		verticalChart.setBackgroundPaint(Color.white);
		CategoryPlot plot = (CategoryPlot) verticalChart.getCategoryPlot();
		verticalChart.setBorderVisible(false);
		verticalChart.setPadding(new RectangleInsets(5, 5, 5, 5));
		// outline remove
		plot.setOutlinePaint(Color.white);
		plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
		LegendTitle leg = verticalChart.getLegend();
		leg.setFrame(new EZLineBorder());

		CategoryAxis axis = plot.getDomainAxis();
		axis.setAxisLinePaint(Color.DARK_GRAY);
		axis.setLabelFont(labelFont);

		axis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_45);
		axis.setCategoryMargin(0.1);
		// Tick labels are hidden, so bars are identified through the legend labels made by the
		// generator below.
		axis.setTickLabelsVisible(false);

		ValueAxis rangeAxis = plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		rangeAxis.setUpperMargin(0.15);
		rangeAxis.setLabelFont(labelFont);
		ExtendedStackedBarRenderer renderer = new ExtendedStackedBarRenderer(
				this.labelFont);
		renderer.setBaseItemLabelsVisible(true);

		renderer.setLegendItemLabelGenerator(new EZCategorySeriesLabelGenerator(
				"{0} - {2}({1})"));
		// Each bar is at most 10% of the available axis width, which keeps a single bar from
		// filling the plot.
		renderer.setMaximumBarWidth(.1);
		renderer.setBaseItemLabelFont(labelFont);
		plot.setRenderer(renderer);

		// Draws at half the image size and scales up. Example: 1000 by 1300 is drawn at 500 by
		// 650, so text comes out twice as large.
		return verticalChart.createBufferedImage(width, height, width / 2,
				height / 2, null);
	}

	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		// The four header columns line up with the four values buildData4Report writes for each
		// row.
		if (null != csv) {
			super.writeCSVHeader(csv, Messages.getString(this.getClass(),
					"report.title"));
			csv.write(new String[] {
					Messages.getString(this.getClass(), "csv.header.file"),
					Messages.getString(this.getClass(), "csv.header.program"),
					Messages.getString(this.getClass(), "csv.header.statement"),
					Messages.getString(this.getClass(),
							"csv.header.occurrences") });
		}

	}
}
