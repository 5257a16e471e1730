package com.ez.report.generation.common.datasource;

import java.util.List;

/**
 * A list of names ({@code exp} of each entry) laid out in three columns, e.g. the includes of a program
 * or the files of a resource type. One row per entry; the template places the names across three columns.
 * <p>
 * Template: {@code reports/subCols3.jasper} ({@code reports/subCols3-layout<L>.jasper} for a layout L &gt; 0).
 * Fields: those of {@link BaseSubreportDataSource}.
 */
public class SC3DataSource extends BaseSubreportDataSource {

	public SC3DataSource() {
		super();
	}

	/**
	 * @param title the title of the list
	 * @param list the {@link ObjectForSubreport} entries
	 */
	public SC3DataSource(String title, List<? extends ObjectForSubreport> list) {
		super(title, list);
	}

	@Override
	public String getReportName() {
		return getTemplateName("subCols3");
	}
}
