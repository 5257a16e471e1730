package com.ez.report.generation.common.datasource;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * A seven-column table of {@link ReportRow} rows ({@code exp}, {@code expVal}, {@code thirdField} ...
 * {@code seventhField}) under the headers {@code column1Name} ... {@code column7Name}.
 * <p>
 * Template: {@code reports/subCols7.jasper}. Fields: those of {@link BaseSubreportDataSource} plus
 * {@code layoutStyle} (Integer).
 */
public class SC7DataSource extends BaseSubreportDataSource {

	private int layoutStyle = 0;

	/**
	 * @param title the title of the table
	 * @param list the {@link ReportRow} rows
	 * @param titles the column headers (up to seven)
	 */
	public SC7DataSource(String title, List<? extends ReportRow> list, String[] titles) {
		super(title, list);
		if (titles != null) {
			for (int i = 0; i < titles.length && i < columnNames.length; i++) {
				columnNames[i] = titles[i];
			}
		}
	}

	/**
	 * @param layoutStyle a style variant of the table (e.g. the colours of the header)
	 */
	public void setLayoutStyle(int layoutStyle) {
		this.layoutStyle = layoutStyle;
	}

	@Override
	public String getReportName() {
		return getTemplateName("subCols7");
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		if ("layoutStyle".equals(field.getName())) {
			return Integer.valueOf(layoutStyle);
		}
		return super.getFieldValue(field);
	}
}
