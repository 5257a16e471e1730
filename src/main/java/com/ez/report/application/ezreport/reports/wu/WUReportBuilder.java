/*
 * Abstract base for the WU report builders: it fills the Jasper parameter map, draws JFreeChart
 * bar and pie charts into images, prepares the CSV export and gathers data for the applications
 * appendix. buildDataSet sets countsSame and createSecondStackedBar reads it, so the dataset must
 * be built first for the footer note to appear. The fonts, colours and chart fields live on the
 * instance. cleanMemory nulls them, so no chart method should run after it.
 */
package com.ez.report.application.ezreport.reports.wu;

import com.ez.common.model.BaseResourceInput;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ApplicationInputNoGUI;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.EZPiePlot;
import com.ez.report.application.ezreport.reports.ProgramComparator;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

/**
 * implements the generic builder for the WU reports
 */
public abstract class WUReportBuilder extends AbstractReportBuilder {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n© Copyright Example Corp. 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	protected Font labelFont;
	protected Font titleFont;
	/**
	 * Static, so it is resolved once for all builders from the default locale at class-load time.
	 */
	protected static Font legendFont = ReportsUtils.getFont(Locale.getDefault(), 9, false);
	/**
	 * Upper bound on the bars buildDataSet puts into a dataset.
	 */
	protected static final int MAX_BAR_COUNT = 20;
	protected JFreeChart verticalChart, pieChart;
	/**
	 * Static, so cleanMemory leaves it set, unlike the instance colours below, which it nulls.
	 */
	protected static Color GREEN_COLOR = new Color(166, 203, 149);
	protected Color YELLOW_COLOR = new Color(255, 204, 102);
	protected Color ORANGE_COLOR = new Color(255, 153, 0);
	protected Color BLUE_COLOR = new Color(107, 149, 173);
	protected Color PIE_PINK_COLOR = new Color(238, 149, 123);
	protected Color PIE_YELLOW_COLOR = new Color(248, 219, 120);
	/**
	 * Number of programs beyond the bar limit whose count equals the last shown bar; reset by each
	 * buildDataSet call.
	 */
	protected int countsSame;
	protected List resultList;
	protected boolean inputWasResource;

	/**
	 * Constructor
	 */
	public WUReportBuilder() {
		this.resultList = new ArrayList();
		// True by default, which sends collectData4AppendixonMultiApp down the resource branch.
		this.inputWasResource = true;
		this.countsSame = 0;
		labelFont = ReportsUtils.getFont(Locale.getDefault(), 10, false);
		titleFont = ReportsUtils.getFont(Locale.getDefault(), 14, true);
	}

	/**
	 * Fills the inherited parameters map in place and returns it, so callers share the same map
	 * that createSecondStackedBar may later add footerNote to.
	 */
	public Map<String, Object> getReportParameters(IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(WUReportBuilder.class, "computeParameters.process.name"));
		addLocaleParameter(parameters);
		putExternalizedParameters(parameters);
		// The appendix first line is the count of selected entities, stored as a string.
		parameters.put("appendixFirstLineValue", String.valueOf(this.getSelected().size()));
		// The subreport comes from getSubreportTemplate1, so subclasses can swap the pie subreport
		// by overriding that method.
		putSubreportStream(getSubreportTemplate1(), "SubreportStream1");
		monitor.worked(100);
		return parameters;
	}

	protected String getSubreportTemplate1() {
		return "reports/usingFilesPies.jasper";
	}

	protected abstract void putExternalizedParameters(Map<String, Object> params);

	@Override
	public void cleanMemory() {
		this.labelFont = null;
		this.titleFont = null;
		this.pieChart = null;
		this.verticalChart = null;
		this.ORANGE_COLOR = null;
		this.YELLOW_COLOR = null;
		this.BLUE_COLOR = null;
		this.PIE_PINK_COLOR = null;
		this.PIE_YELLOW_COLOR = null;
		if (this.resultList != null) {
			// The list is cleared before being dropped, so any other holder of the same list also
			// sees it empty.
			this.resultList.clear();
			this.resultList = null;
		}
		super.cleanMemory();
	}

	/**
	 * Sorts program names with ProgramComparator over the count map and adds the first
	 * MAX_BAR_COUNT as bars of the single series "program". Past that it counts ties with the last
	 * bar until the first differing value. Example: if bars 20 to 23 have counts 3, 3, 3, 2, then
	 * countsSame becomes 2 and later programs are not examined.
	 */
	protected DefaultCategoryDataset buildDataSet(Map dsMap) {
		DefaultCategoryDataset ds = new DefaultCategoryDataset();
		List prgrList = new ArrayList(dsMap.keySet());
		ProgramComparator pComparator = new ProgramComparator();
		pComparator.setMapWithCounts(dsMap);
		Collections.sort(prgrList, pComparator);

		int i = 0, prag = 0;
		this.countsSame = 0;
		boolean endOfBars = false;
		Integer nr;
		for (Iterator iterator = prgrList.iterator(); iterator.hasNext();) {
			String prg = (String) iterator.next();
			nr = (Integer) dsMap.get(prg);
			// With 20 keys or fewer, every program becomes a bar and countsSame stays 0.
			if (i < MAX_BAR_COUNT) {
				ds.addValue(nr, "program", prg);
				// prag ends up holding the value of the last bar added, the 20th, which the tie
				// check compares against.
				prag = nr.intValue();
			} else {
				if (!endOfBars) {
					if (prag == nr.intValue()) { // identify the count of
													// programs with the same
													// count on the last bar
						this.countsSame++;
					} else {
						endOfBars = true; // the remaining programs are ignored
					}
				}
			}
			i++;
		}
		return ds;
	}

	/**
	 * Single-series bar chart without a legend, painted with seriePaint or orange by default. The
	 * footer note is only set when buildDataSet found ties and a subtitle was given; otherwise any
	 * earlier footerNote stays in the map.
	 */
	protected Image createSecondStackedBar(DefaultCategoryDataset dataset, String titleStr, String xAxis, String yAxis,
			int imgWidth, int imgHeight, Color seriePaint, String subtitleString) {
		TextTitle title = new TextTitle(titleStr, titleFont);
		verticalChart = ChartFactory.createBarChart(null, xAxis, yAxis, dataset, PlotOrientation.VERTICAL, false,// add legend
				false, // add tooltips
				false // add urls
		);
		/* Define the chart features */
		verticalChart.setTitle(title);
		verticalChart.setBackgroundPaint(Color.white);
		verticalChart.setBorderVisible(false);
		verticalChart.setPadding(new RectangleInsets(5, 5, 5, 5)); // add padding
		/* define the plot features */
		CategoryPlot plot = verticalChart.getCategoryPlot();
		plot.setOutlinePaint(Color.white);
		plot.setAxisOffset(new RectangleInsets(4, 1, 1, 4));
		plot.setBackgroundPaint(Color.WHITE);
		plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
		plot.setRangeGridlinesVisible(true);
		/* define the domain axis features */
		CategoryAxis axis = plot.getDomainAxis();
		axis.setAxisLinePaint(Color.DARK_GRAY);
		axis.setLabelFont(labelFont);
		axis.setTickLabelFont(labelFont);
		// Labels are rotated 45 degrees so long program names don't overlap.
		axis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_45);
		axis.setLowerMargin(0.03);
		/* define the range axis features */
		ValueAxis rangeAxis = plot.getRangeAxis();
		rangeAxis.setLabelFont(labelFont);
		rangeAxis.setTickLabelFont(labelFont);
		// Integer tick units, because the values are whole counts.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		/* define the renderer features */
		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		// The maximum width is a fraction of the plot width, so a few bars don't stretch across
		// the whole chart.
		renderer.setMaximumBarWidth(0.100);
		renderer.setShadowVisible(false);
		renderer.setBarPainter(new StandardBarPainter());
		renderer.setDrawBarOutline(true);
		renderer.setBaseItemLabelFont(labelFont);
		if (seriePaint == null) {
			renderer.setSeriesPaint(0, ORANGE_COLOR);
		} else {
			renderer.setSeriesPaint(0, seriePaint);
		}
		if (countsSame != 0 && subtitleString != null) {
			parameters.put("footerNote", subtitleString);
		}
		// JFreeChart draws the chart at half the size and scales it to the image. A 600x400 image
		// is drawn at 300x200 and doubled, so text and lines come out twice as large.
		return verticalChart.createBufferedImage(imgWidth, imgHeight, imgWidth / 2, imgHeight / 2, null);
	}

	/**
	 * Stacked bar chart with a framed legend, rendered by ExtendedStackedBarRenderer, which
	 * replaces the default renderer and shows item labels.
	 */
	protected Image createFirstStackedBar(DefaultCategoryDataset dataset, String chartTitle, String xAxis, String yAxis,
			int imgWidth, int imgHeight) {
		TextTitle title = new TextTitle(chartTitle, titleFont);
		verticalChart = ChartFactory.createBarChart(null, xAxis, yAxis, dataset, PlotOrientation.VERTICAL, true,// add
																												// legend
				false, // add tooltips
				false // add urls
		);
		verticalChart.setTitle(title);

		verticalChart.setBackgroundPaint(Color.white);

		CategoryPlot plot = (CategoryPlot) verticalChart.getCategoryPlot();
		verticalChart.setBorderVisible(false);
		verticalChart.setPadding(new RectangleInsets(5, 5, 5, 5)); // add padding
		plot.setOutlinePaint(Color.white);
		plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
		LegendTitle leg = verticalChart.getLegend();
		leg.setFrame(new EZLineBorder());

		CategoryAxis axis = plot.getDomainAxis();// domain axis
		axis.setAxisLinePaint(Color.DARK_GRAY);
		axis.setLabelFont(labelFont);
		axis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_45);
		axis.setCategoryMargin(0.1);

		ValueAxis rangeAxis = plot.getRangeAxis();// rangeaxis
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		// Extra 15% headroom above the tallest stack keeps the item labels inside the plot.
		rangeAxis.setUpperMargin(0.15);
		rangeAxis.setLabelFont(labelFont);

		ExtendedStackedBarRenderer extendedstackedbarrenderer = new ExtendedStackedBarRenderer(labelFont);
		extendedstackedbarrenderer.setBaseItemLabelsVisible(true);
		extendedstackedbarrenderer.setLegendItemLabelGenerator(new EZCategorySeriesLabelGenerator("{2}({1})"));
		extendedstackedbarrenderer.setMaximumBarWidth(0.1);
		extendedstackedbarrenderer.setBaseItemLabelFont(labelFont);
		plot.setRenderer(extendedstackedbarrenderer);

		return verticalChart.createBufferedImage(imgWidth, imgHeight, imgWidth / 2, imgHeight / 2, null);
	}

	protected Image createPieChartImage(DefaultPieDataset dataset, Map formatsMap, String titleStr, int imgWidth,
			int imgHeight, List colors) {
		EZPiePlot plot = new EZPiePlot(dataset);
		plot.setFormatsMap(formatsMap);
		plot.setInsets(new RectangleInsets(0, 5, 5, 5));
		// The legend flag is false here; a legend is added by hand below so its frame, margin and
		// position can be set.
		pieChart = new JFreeChart(titleStr, titleFont, plot, false);
		pieChart.setPadding(new RectangleInsets(5, 5, 5, 5));
		pieChart.setBackgroundPaint(Color.white);

		LegendTitle legend = new LegendTitle(plot);
		legend.setMargin(new RectangleInsets(1, 1, 1, 1));
		legend.setFrame(new BlockBorder());
		legend.setBackgroundPaint(Color.white);
		legend.setPosition(RectangleEdge.BOTTOM);
		pieChart.addSubtitle(legend);
		// getLegend returns the first legend subtitle, which is the one just added, so its item
		// font becomes labelFont.
		LegendTitle legendTitle = pieChart.getLegend();
		legendTitle.setItemFont(labelFont);

		plot.setLabelFont(labelFont);
		plot.setShadowPaint(Color.white);
		plot.setLabelShadowPaint(Color.white);
		// In JFreeChart's pie label pattern, {0} is the section key and {2} its percentage. The
		// same generator is used for slice labels and legend entries.
		StandardPieSectionLabelGenerator labelGenerator = new StandardPieSectionLabelGenerator("{0} {2}");
		plot.setLabelGenerator(labelGenerator);
		plot.setLegendLabelGenerator(labelGenerator);
		Object color;

		// With no colours, only sections 0 and 1 get explicit paints. Otherwise each non-null
		// entry i paints section i, and null entries keep the plot's default paint.
		if (colors == null || colors.isEmpty()) {
			plot.setSectionPaint(0, GREEN_COLOR);
			plot.setSectionPaint(1, YELLOW_COLOR.brighter());
		} else {
			for (int i = 0; i < colors.size(); i++) {
				color = colors.get(i);
				if (color != null) {// use the provided colors for the sections
					plot.setSectionPaint(i, (Color) color);
				}
			}
		}

		return pieChart.createBufferedImage(imgWidth, imgHeight, imgWidth / 2, imgHeight / 2, null);
	}

	protected void customizeJasperPrint(JasperPrint print) {
	}

	@Override
	public JasperPrint getReportDocument() {
		// Null until a report has been built.
		return report != null ? report.print : null;
	}

	protected String getReportTemplatePath() {
		String template = null;
		// A missing or false "hide images" property selects the template with images.
		Boolean property = (Boolean) this.getReportModel().getProperty("hide images");
		if (property != null && property) {
			template = "reports/usedFilesNoImages.jasper";
		} else {
			template = "reports/usedFiles.jasper";
		}
		return template;
	}

	protected String getUniqueKeyofLine(String[] results) {
		// The last column is the key; an empty array throws ArrayIndexOutOfBoundsException.
		return results[(results.length - 1)];
	}

	protected CSVWriter doCSVInitOperations() {
		csvFile = createTempCSVFile();
		// The header is written even when the writer is null; the default writeCSVHeader ignores
		// its argument. The file is only registered as an export when a writer exists.
		CSVWriter csvWriter = initTempCSVFile();
		writeCSVHeader(csvWriter);
		if (csvWriter != null) {
			addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
		}
		return csvWriter;
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	protected void writeCSVHeader(CSVWriter csv) {
	}

	/**
	 * This method is used to collect data for the building of 'Appendix for Selected
	 * Applications' table in the report, where the selected entities are Applications. Thru
	 * this is to be displayed, for each selected Application, the number of accessed
	 * resources.
	 * 
	 * @param inptList List with all the selected entities that were loaded at the moment
	 *            of generating the report;
	 */
	@Override
	protected void collectData4AppendixonMultiApp(Set<? extends BaseResourceInput> inptList) {
		if (this.inputWasResource) {
			// In the resource case the appendix is built as if no application were selected,
			// labelled "resources".
			super.collectData4AppendixWhenNoApp(inptList, "resources");
			Object selectedApps = this.report.getProperty("filtered by app");
			if (selectedApps != null) {
				List tmp;
				Collection<String> appNames;
				appNames = (Collection<String>) inputs.get("selected applications names");
				if (appNames != null && !appNames.isEmpty()) {
					tmp = new ArrayList(appNames);
					// Natural string order, so the application names appear alphabetically in the
					// appendix.
					Collections.sort(tmp);
					// All selected application names become programs of one group with empty name
					// and identifier, stored under "applications".
					ApplicationInputNoGUI appGroup = new ApplicationInputNoGUI("", ""); //$NON-NLS-1$ //$NON-NLS-2$
					apps.put("applications", appGroup);
					String app;
					for (Object object : tmp) {
						app = (String) object;
						// Characters not valid in XML are stripped so the names can go into the
						// report.
						app = ReportsUtils.stripNonValidXMLCharacters(app, true);
						appGroup.addProgram(app);
					}
				}
			}
		} else {
			super.collectData4AppendixonMultiApp(inptList);
		}
	}

	/**
	 * detect what listable name to return depending on inputID
	 */
	protected String detectListableName(Set prgList, Integer prgID, String prgName) {

		String listableNames = prgName, ancestorName;
		Integer resID;
		BaseResourceInput prg;
		for (Iterator<BaseResourceInput> iterator = prgList.iterator(); iterator.hasNext();) {
			prg = iterator.next();
			resID = prg.getResourceID();
			if (resID.intValue() == prgID.intValue()) {
				listableNames = prg.getListableName();
				break;
			} else if (prg.getTypeCode().intValue() == 8
					&& resID.intValue() != prgID.intValue()) {
				// Entries of type code 8 are cast to ProgramInputNoGUI to read their children IDs;
				// a null children list is skipped.
				if (((ProgramInputNoGUI) prg).getChildrenIDs() != null
						&& ((ProgramInputNoGUI) prg).getChildrenIDs().contains(prgID.intValue())) {
					ancestorName = prg.getListableName();
					listableNames = ancestorName.concat(": ").concat(prgName);
					break;
				}
			}
		}
		return listableNames;
	}

}
