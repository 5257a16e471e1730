/*
 * Base class for work-unit report data sources, turning count maps into stacked bar chart images.
 * getCountBarDataset sorts a map's keys case-insensitively and adds each count as its own bar. The
 * instance createStackedBar loads a title font lazily, then delegates to the static version. The
 * static version builds a vertical stacked chart with hidden category labels, a legend, integer
 * ticks and a custom renderer, and renders it to an image. The fields for title font, group
 * position and image hiding are shared with subclasses.
 */
package com.ez.report.application.ezreport.reports.wu;

import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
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
 * Parent class for DS used by Work Unit reports.
 */
public abstract class WUDataSource extends AbstractReportDataSource
{
	public static final String COPYRIGHT =
		      "\n\nLicensed Materials - Property of Examplesoft\n" +
		      "5737-B16\n" +
		      "© Copyright Examplesoft Ltd. 2003, 2017.\n" +
		      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		      "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(WUDataSource.class);

	protected Font titleFont = null;
	protected boolean firstInGroup = true, lastInGroup = true, lastInReport = true;
	protected boolean hideImages = false;

	/**
	 * Builds a category dataset from the counts map stored under fieldName.
	 */
    @SuppressWarnings({ "rawtypes", "unchecked" })
	protected DefaultCategoryDataset getCountBarDataset(Map dsMap, String fieldName) {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		Map stmtMap = (Map)dsMap.get(fieldName);

		List<String> stmtTypes = new ArrayList<String>( stmtMap.keySet() );
		//sorted ASC by Key
		Collections.sort(stmtTypes ,String.CASE_INSENSITIVE_ORDER);

		for(Iterator iterator = stmtTypes.iterator(); iterator.hasNext();) {
			String stmtType = (String)iterator.next();
			Integer countsInteger = (Integer)stmtMap.get(stmtType);
			// Each key serves as both the row and column key, so every bar is its own series and
			// is told apart by the legend.
			dataset.addValue(countsInteger, stmtType, stmtType);
		}
		return dataset;
	}

	protected Image createStackedBar(DefaultCategoryDataset ds, 
			String title, String xAxis, String yAxis, int width, int height) {
		if (titleFont == null) {
			// The font is resolved once with the default locale and size 12, then reused on later
			// calls.
			titleFont = ReportsUtils.getFont(Locale.getDefault(), 12, false);
		}
		// A null legend paint leaves the legend item colour at the chart default.
		return createStackedBar(ds, title, titleFont, xAxis, yAxis, width, height, (Color)null);
	}


	/**
	 * Renders a vertical stacked bar chart as an image.
	 */
	public static Image createStackedBar(DefaultCategoryDataset ds, 
			String title, Font titleFont, String xAxis, String yAxis, int width, int height, Color legendItemPaint) {
		Locale loc = Locale.getDefault();
		// The chart's own title is passed as null and set on the next line, so that the given font
		// can be applied. Legend is on, while tooltips and URLs are off.
		JFreeChart verticalChart = ChartFactory.createStackedBarChart(null, xAxis, yAxis,
				ds, PlotOrientation.VERTICAL, true, false, false);
		verticalChart.setTitle(new TextTitle(title,
				titleFont));
		verticalChart.setBackgroundPaint(Color.white);
		verticalChart.setBorderVisible(false);
		// Insets are ordered top, left, bottom, right: 5 at the top, 8 on the right.
		verticalChart.setPadding(new RectangleInsets(5d, 0d, 0d, 8d));

		CategoryPlot plot = verticalChart.getCategoryPlot();
		plot.setOutlinePaint(Color.white);
		plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
		plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
		LegendTitle leg = verticalChart.getLegend();
		// The legend gets a thin white frame from EZLineBorder.
		leg.setFrame(new EZLineBorder());
		leg.setItemFont(WUReportBuilder.legendFont);
		if (legendItemPaint != null) {
			leg.setItemPaint(legendItemPaint);
		}


		Font labelFont = ReportsUtils.getFont(loc, 10, false);
		CategoryAxis axis = plot.getDomainAxis();
		axis.setAxisLinePaint(Color.black);
		axis.setLabelFont(labelFont);
		axis.setUpperMargin(0.1);
		// Category labels are hidden because the legend already names each bar.
		axis.setTickLabelsVisible(false);
		axis.setVisible(true);
		ValueAxis rangeAxis = plot.getRangeAxis();
		// Integer tick units keep the count axis on whole numbers.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		// This leaves 15% headroom above the tallest bar.
		rangeAxis.setUpperMargin(0.15);
		rangeAxis.setAxisLinePaint(Color.black);
		rangeAxis.setLabelFont(labelFont);

		ExtendedStackedBarRenderer extendedstackedbarrenderer = new ExtendedStackedBarRenderer(
				ReportsUtils.getFont(loc, 10, true));
		// A single bar is at most 10% of the axis width.
		extendedstackedbarrenderer.setMaximumBarWidth(.1D);
		extendedstackedbarrenderer.setSeriesPaint(0, WUReportBuilder.GREEN_COLOR);
		extendedstackedbarrenderer.setBaseItemLabelFont(labelFont);
		plot.setRenderer(extendedstackedbarrenderer);
		// The chart is drawn at half size and scaled up to fill the image. For example, 400x300 is
		// laid out at 200x150 and scaled by 2, which enlarges fonts and lines, and integer
		// division rounds an odd width such as 401 down to 200.
		return verticalChart.createBufferedImage(width, height, width / 2,
				height / 2 , null);
	}
}
