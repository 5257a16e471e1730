package com.ez.report.generation.common.datasource;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Base class of every JasperReports data source of the plug-in.
 * <p>
 * JasperReports calls {@link #next()}, which delegates to the {@link #nextItem()} hook that the
 * data sources implement to advance to their next row; {@link #getFieldValue(JRField)} then returns
 * the value of a template field, looked up by the field's name. Both have harmless defaults (no row,
 * {@code null} value) so that subclasses may call {@code super.getFieldValue(field)} for the names
 * they do not know.
 * <p>
 * {@link #closeDatasource()} releases whatever the data source holds open (connections, temporary
 * tables, files); the report builder calls it once the document is filled (or the fill failed).
 */
public abstract class AbstractReportDataSource implements JRDataSource {

	/**
	 * Advances to the next row.
	 *
	 * @return {@code true} if there is a current row
	 * @throws JRException on a data error
	 */
	@Override
	public boolean next() throws JRException {
		return nextItem();
	}

	/**
	 * Hook that moves to the next row; the default has no rows.
	 *
	 * @return {@code true} if there is a current row
	 * @throws JRException on a data error
	 */
	public boolean nextItem() throws JRException {
		return false;
	}

	/**
	 * Value of a template field for the current row; the default knows no field and returns {@code null}.
	 *
	 * @param field the template field
	 * @return the value, or {@code null}
	 * @throws JRException on a data error
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		return null;
	}

	/**
	 * Releases the resources the data source holds; the default does nothing.
	 */
	public void closeDatasource() {
		// nothing to release
	}
}
