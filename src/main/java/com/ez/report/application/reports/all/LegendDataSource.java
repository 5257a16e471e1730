package com.ez.report.application.reports.all;

import com.ez.report.generation.common.datasource.SubreportDataSource;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * The legend of a graph: a title and one row per entry. An entry is a String array: [0] a heading (the
 * first entry of a legend may carry only it), [1] the colour of the edge or node, [2] its meaning; further
 * cells flag the drawing: [4] a dashed edge, [6] a thin edge.
 * <p>
 * Template: {@code reports/legend.jasper}. Fields: {@code title}, {@code heading}, {@code color},
 * {@code text}, {@code dashed} (Boolean), {@code thin} (Boolean).
 */
public class LegendDataSource extends SubreportDataSource {

	private final String title;
	private final List<String[]> entries;
	private int index = -1;

	public LegendDataSource(String title, List<String[]> entries) {
		this.title = title;
		this.entries = entries;
	}

	@Override
	public String getReportName() {
		return "reports/legend.jasper";
	}

	@Override
	public boolean nextItem() throws JRException {
		index++;
		return entries != null && index < entries.size();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		if ("title".equals(field.getName())) {
			return title;
		}
		String[] e = entries.get(index);
		switch (field.getName()) {
		case "heading":
			return cell(e, 0);
		case "color":
			return cell(e, 1);
		case "text":
			return cell(e, 2);
		case "dashed":
			return Boolean.valueOf("true".equals(cell(e, 4)));
		case "thin":
			return Boolean.valueOf("true".equals(cell(e, 6)));
		default:
			return null;
		}
	}

	private static String cell(String[] e, int i) {
		return e != null && i < e.length ? e[i] : null;
	}
}
