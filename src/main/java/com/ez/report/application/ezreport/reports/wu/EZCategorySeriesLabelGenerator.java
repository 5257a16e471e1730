package com.ez.report.application.ezreport.reports.wu;

import java.text.MessageFormat;

import org.jfree.chart.labels.CategorySeriesLabelGenerator;
import org.jfree.data.category.CategoryDataset;

/**
 * Legend label of a category series: a message format with {0} the series index, {1} the total of the series and
 * {2} the series key.
 */
public class EZCategorySeriesLabelGenerator implements CategorySeriesLabelGenerator {
	private final String format;

	public EZCategorySeriesLabelGenerator(String format) {
		this.format = format;
	}

	public String generateLabel(CategoryDataset dataset, int series) {
		long total = 0;
		for (int c = 0; c < dataset.getColumnCount(); c++) {
			Number value = dataset.getValue(series, c);
			if (value != null) {
				total += value.longValue();
			}
		}
		return MessageFormat.format(format, series, total, dataset.getRowKey(series));
	}
}
