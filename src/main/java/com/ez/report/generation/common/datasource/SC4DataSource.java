package com.ez.report.generation.common.datasource;

import java.util.List;

/**
 * A four-column grid of cells: the entries' {@code exp} values, four per line in list order (the first
 * four entries are the header line). One row per cell; the template places the cells across four columns.
 * <p>
 * Template: {@code reports/subCols4.jasper}. Fields: those of {@link BaseSubreportDataSource}
 * ({@code rowIndex} tells the header cells, 0-3, from the others).
 */
public class SC4DataSource extends BaseSubreportDataSource {

	/**
	 * @param title the title of the grid
	 * @param list the cells, four per line
	 */
	public SC4DataSource(String title, List<? extends ObjectForSubreport> list) {
		super(title, list);
	}

	@Override
	public String getReportName() {
		return getTemplateName("subCols4");
	}
}
