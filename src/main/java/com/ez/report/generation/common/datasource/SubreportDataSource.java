package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;

/**
 * A data source that is rendered by its own sub-template: an {@link ElementGroupInfo} row hands out the
 * data source together with its template (see {@link ElementGroupInfo} for the field names).
 * <p>
 * Subclasses name their compiled template through {@link #getReportName()} (a class-path path such as
 * {@code "reports/subCols1.jasper"}; a leading '/' is allowed) and may override {@link #getReportTemplate()}
 * to supply the template stream themselves.
 */
public abstract class SubreportDataSource extends AbstractReportDataSource {

	/**
	 * @return the class-path path of the compiled template rendering this data source, or {@code null}
	 */
	public String getReportName() {
		return null;
	}

	/**
	 * @return a fresh stream over the compiled template ({@code .jasper}) rendering this data source, or
	 *         {@code null} if there is none; the default opens {@link #getReportName()} from the class path
	 */
	public InputStream getReportTemplate() {
		String name = getReportName();
		return name == null ? null : Utils.getResourceStreamFromPlugin(name, null);
	}
}
