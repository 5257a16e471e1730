package com.ez.report.generation.common.datasource;

import java.util.List;

/**
 * A list of "{@code exp}  {@code expVal}" entries laid out in two columns (entry 1 left, entry 2 right,
 * entry 3 left on the next line, ...): totals and averages. One row per entry; the template places the
 * entries across two columns.
 * <p>
 * Template: {@code reports/subCols2.jasper} ({@code reports/subCols2-layout<L>.jasper} for a layout L &gt; 0).
 * Fields: those of {@link BaseSubreportDataSource}.
 */
public class SC2DataSource extends BaseSubreportDataSource {

	public SC2DataSource() {
		super();
	}

	/**
	 * @param title the title of the list
	 * @param list the {@link ObjectForSubreport} entries
	 */
	public SC2DataSource(String title, List<? extends ObjectForSubreport> list) {
		super(title, list);
	}

	@Override
	public String getReportName() {
		return getTemplateName("subCols2");
	}
}
