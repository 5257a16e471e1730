package com.ez.report.application.reports.all;

import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The legend of a graph, printed as a list: each row {title, colour, description, ...} is either a heading (the title
 * set) or an entry "description" with its colour.
 */
public class LegendDataSource extends SC1DataSource {

	/**
	 * @param title the title of the legend
	 * @param rows the legend rows: 0 heading or null, 1 colour name, 2 description (further columns are drawing flags)
	 */
	public LegendDataSource(String title, List<String[]> rows) {
		super(title, toEntries(rows));
	}

	private static List<ObjectForSubreport> toEntries(List<String[]> rows) {
		List<ObjectForSubreport> entries = new ArrayList<ObjectForSubreport>();
		for (String[] row : rows) {
			ObjectForSubreport entry = new ObjectForSubreport();
			if (row.length > 0 && row[0] != null) {
				entry.setExp(row[0]);
				entry.setExpVal("");
			} else {
				entry.setExp(row.length > 2 && row[2] != null ? "    " + row[2] : "");
				entry.setExpVal(row.length > 1 && row[1] != null ? row[1] : "");
			}
			entries.add(entry);
		}
		return entries;
	}
}
