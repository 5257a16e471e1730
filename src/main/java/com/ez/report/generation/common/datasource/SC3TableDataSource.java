package com.ez.report.generation.common.datasource;

import java.util.List;

/**
 * A three-column table of {@link Object4TestReport} rows ({@code leftExpresion} | {@code middleExpresion} |
 * {@code rightExpresion}) under the headers {@code column1Name}, {@code column2Name}, {@code column3Name}.
 * <p>
 * Template: {@code reports/subCols3Table.jasper} ({@code reports/subCols3Table-layout<L>.jasper} for a
 * layout L &gt; 0). Fields: those of {@link BaseSubreportDataSource}.
 */
public class SC3TableDataSource extends BaseSubreportDataSource {

	/**
	 * @param column1Name header of the left column
	 * @param column2Name header of the middle column
	 * @param column3Name header of the right column
	 * @param list the rows
	 */
	public SC3TableDataSource(String column1Name, String column2Name, String column3Name, List<? extends Object4TestReport> list) {
		super(null, list);
		columnNames[0] = column1Name;
		columnNames[1] = column2Name;
		columnNames[2] = column3Name;
	}

	@Override
	public String getReportName() {
		return getTemplateName("subCols3Table");
	}
}
