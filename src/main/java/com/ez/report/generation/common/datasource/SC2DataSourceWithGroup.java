package com.ez.report.generation.common.datasource;

import java.util.List;

/**
 * A two-column table ("{@code exp} | {@code expVal}", headers {@code column1Name}/{@code column2Name})
 * whose rows are grouped by {@code elGroup}: the group value is printed once above its rows (e.g.
 * "File: CUSTFILE" above the statements that use the file). The list must be sorted by {@code elGroup}.
 * <p>
 * Template: {@code reports/subCols2WithGroup.jasper}. Fields: those of {@link BaseSubreportDataSource}
 * ({@code grouped} is true).
 */
public class SC2DataSourceWithGroup extends SC2DataSource {

	public SC2DataSourceWithGroup() {
		super();
	}

	/**
	 * @param title the title of the table
	 * @param list the {@link ObjectForSubreport} entries, sorted by group
	 */
	public SC2DataSourceWithGroup(String title, List<? extends ObjectForSubreport> list) {
		super(title, list);
	}

	public void setCol1Name(String name) {
		columnNames[0] = name;
	}

	public void setCol2Name(String name) {
		columnNames[1] = name;
	}

	@Override
	protected boolean isGrouped() {
		return true;
	}

	@Override
	public String getReportName() {
		return getTemplateName("subCols2WithGroup");
	}
}
