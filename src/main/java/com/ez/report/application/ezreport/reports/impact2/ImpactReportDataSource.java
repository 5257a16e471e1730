/*
 * Exposes one Holder to a JasperReports fill as a one-record data source. The constructor queues
 * the Holder, nextItem removes it into currentValue so the record is visited exactly once, and
 * getFieldValue answers the two subreport data source fields from that current Holder. nextItem
 * must be called before getFieldValue, because currentValue starts out null.
 */
package com.ez.report.application.ezreport.reports.impact2;

import com.ez.report.application.ezreport.reports.impact.fieldexpansion.Holder;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImpactReportDataSource extends AbstractReportDataSource {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n© Copyright Example Vendor 2003, 2017.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ImpactReportDataSource.class);

	/**
	 * The record nextItem last removed from the list; null before the first call and after the
	 * list runs out.
	 */
	private Holder currentValue;

	@SuppressWarnings("rawtypes")
	private List list = null;

	/**
	 * @param ds
	 */
	@SuppressWarnings("unchecked")
	public ImpactReportDataSource(Holder ds) {
		// The list is filled with the single constructor argument, so a fill sees one record.
		list = new ArrayList();
		list.add(ds);
	}

	/** {@inheritDoc} */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		
		// Any field name other than the two checked here yields null.
		if (field.getName().equals("summaryDataSource")) {
			value = currentValue.getSummaryEl().getDataSource();
		}

		if (field.getName().equals("detailsDataSource")) {
			value = currentValue.getDetailsEl().getDataSource();
		}
		return value;
	}

	/** {@inheritDoc} */
	public boolean nextItem() throws JRException {
		// Removing the element consumes it. The first call returns true with the Holder, and every
		// later call finds the list empty, sets currentValue to null and returns false.
		currentValue = list.size() > 0 ? (Holder) list.remove(0) : null;

		if (currentValue != null)
			return true;

		return false;
	}
}
