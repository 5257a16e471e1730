package com.ez.report.generation.common.datasource;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * A one-entry-per-line list: each row is one {@link ObjectForSubreport} shown as "{@code exp}  {@code expVal}",
 * optionally under the column headers {@code column1Name}/{@code column2Name}, and optionally followed by the
 * entry's nested sub-report ({@code subreportTemplate}/{@code subreportDataSource}). Used for summaries,
 * appendices and notes.
 * <p>
 * Template: {@code reports/subCols1.jasper}, or {@code reports/subCols1-layout<L>.jasper} for a layout L &gt; 0.
 * Fields: those of {@link BaseSubreportDataSource} plus {@code titleDescription} (String).
 */
public class SC1DataSource extends BaseSubreportDataSource {

	private String titleDescription;

	public SC1DataSource() {
		super();
	}

	/**
	 * @param title the title of the list
	 * @param list the {@link ObjectForSubreport} entries
	 */
	public SC1DataSource(String title, List<? extends ObjectForSubreport> list) {
		super(title, list);
	}

	public void setColumn1Name(String name) {
		columnNames[0] = name;
	}

	public void setColumn2Name(String name) {
		columnNames[1] = name;
	}

	/**
	 * @param titleDescription a text printed under the title
	 */
	public void setTitleDescription(String titleDescription) {
		this.titleDescription = titleDescription;
	}

	@Override
	public String getReportName() {
		return getTemplateName("subCols1");
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		if ("titleDescription".equals(field.getName())) {
			return titleDescription;
		}
		return super.getFieldValue(field);
	}
}
