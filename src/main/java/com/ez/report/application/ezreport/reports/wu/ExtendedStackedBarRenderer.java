/*
 * Draws stacked bars through the JFreeChart StackedBarRenderer, then writes each column's total
 * above the top of its stack. The label is drawn in black with the font given to the constructor.
 */
package com.ez.report.application.ezreport.reports.wu;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.text.TextUtilities;
import org.jfree.ui.TextAnchor;

/**
 * Stacked bar renderer that writes the total of each bar above it.
 */
public class ExtendedStackedBarRenderer extends StackedBarRenderer {
	private static final long serialVersionUID = 1L;
	private final Font totalLabelFont;

	public ExtendedStackedBarRenderer(Font totalLabelFont) {
		this.totalLabelFont = totalLabelFont;
	}

	@Override
	public void drawItem(Graphics2D g2, CategoryItemRendererState state, Rectangle2D dataArea, CategoryPlot plot,
			CategoryAxis domainAxis, ValueAxis rangeAxis, CategoryDataset dataset, int row, int column, int pass) {
		super.drawItem(g2, state, dataArea, plot, domainAxis, rangeAxis, dataset, row, column, pass);
		// Only the last pass of the last series in a column draws the label. This gives each
		// column a single label, drawn after all its segments.
		if (pass != getPassCount() - 1 || row != dataset.getRowCount() - 1) {
			return;
		}
		double total = 0;
		// The total covers every series in the column, and null values are skipped.
		for (int r = 0; r < dataset.getRowCount(); r++) {
			Number value = dataset.getValue(r, column);
			if (value != null) {
				total += value.doubleValue();
			}
		}
		// A column whose total is zero or less gets no label.
		if (total <= 0) {
			return;
		}
		// x is the middle of the category and y is the axis position of the total. The text is
		// anchored at its bottom centre 2 pixels above that point and formatted as an integer, so
		// a total of 12.6 prints as 13.
		double x = domainAxis.getCategoryMiddle(column, getColumnCount(), dataArea, plot.getDomainAxisEdge());
		double y = rangeAxis.valueToJava2D(total, dataArea, plot.getRangeAxisEdge());
		g2.setPaint(Color.black);
		g2.setFont(totalLabelFont);
		TextUtilities.drawAlignedString(NumberFormat.getIntegerInstance().format(total), g2, (float) x, (float) y - 2,
				TextAnchor.BOTTOM_CENTER);
	}
}
