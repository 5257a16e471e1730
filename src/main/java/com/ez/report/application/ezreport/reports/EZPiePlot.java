/*
 * Rewrites pie legend labels per section. getLegendItems asks PiePlot for its items and keeps each
 * one whose key has no entry in the formats map. For each key with an entry it builds a copy with
 * the formatted text, so the legend keeps the slice's colours and shape.
 */
package com.ez.report.application.ezreport.reports;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Map;

import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.general.PieDataset;

/**
 * Pie plot whose legend shows, for the sections that have one, their own text: a message format from the formats
 * map (by section key) with {0} the section, {1} its value and {2} its percentage.
 */
@SuppressWarnings("rawtypes")
public class EZPiePlot extends PiePlot {
	private static final long serialVersionUID = 1L;
	private Map formatsMap;

	public EZPiePlot(PieDataset dataset) {
		super(dataset);
	}

	public void setFormatsMap(Map formatsMap) {
		this.formatsMap = formatsMap;
	}

	@Override
	public LegendItemCollection getLegendItems() {
		LegendItemCollection items = super.getLegendItems();
		// Without formats or data the stock legend is returned untouched.
		if (formatsMap == null || formatsMap.isEmpty() || getDataset() == null) {
			return items;
		}
		// The percentage is each value over this total. A zero total yields 0% rather than a
		// division by zero.
		double total = DatasetUtilities.calculatePieDatasetTotal(getDataset());
		LegendItemCollection result = new LegendItemCollection();
		for (Iterator it = items.iterator(); it.hasNext();) {
			LegendItem item = (LegendItem) it.next();
			Comparable key = item.getSeriesKey();
			Object format = key != null ? formatsMap.get(key) : null;
			if (format == null) {
				result.add(item);
				continue;
			}
			Number value = getDataset().getValue(key);
			// A null value counts as 0.
			double v = value != null ? value.doubleValue() : 0;
			// With a value of 50 out of a total of 200, {1} is "50" and {2} is "25%" in an English
			// locale.
			String label = MessageFormat.format(format.toString(), key, NumberFormat.getIntegerInstance().format(v),
					NumberFormat.getPercentInstance().format(total > 0 ? v / total : 0));
			LegendItem copy = new LegendItem(label, item.getDescription(), item.getToolTipText(), item.getURLText(),
					item.getShape(), item.getFillPaint(), item.getOutlineStroke(), item.getOutlinePaint());
			// LegendItem's constructor does not take these, so they are copied one by one.
			copy.setSeriesKey(key);
			copy.setDataset(item.getDataset());
			copy.setLabelFont(item.getLabelFont());
			result.add(copy);
		}
		return result;
	}
}
