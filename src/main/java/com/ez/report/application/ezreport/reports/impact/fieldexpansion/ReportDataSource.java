/*
 * Feeds the top-level report at most one row, the Holder given to the constructor, and exposes
 * that holder's summary and details sub data sources as fields. nextItem consumes the row list, so
 * the source can be iterated only once. getFieldValue reads the holder set by the latest nextItem
 * call.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.report.application.ezreport.reports.impact.ObjectForSubreport3Link;
import com.ez.report.application.reports.summary.StoredProcedureResults;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportDataSource extends AbstractReportDataSource {

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Contoso\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "5737-B16\n" + "\u00A9 Copyright Contoso Ltd. 2003, 2016.\n" + //$NON-NLS-1$ //$NON-NLS-2$
            "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);

	private Holder currentValue;

	public Map prgVsElemGroupMap = new HashMap();
    private List<ObjectForSubreport3Link> summaryEntries = new ArrayList<ObjectForSubreport3Link>();
	private List list = null;
	private StoredProcedureResults data;
	private Set<String> emptyProgs = new HashSet<String>();

	/**
	 * Principal constructor.<br>
	 *
	 * @param ds - the root element container
	 */
	public ReportDataSource(Holder ds) {
		// The list holds only the given holder. If ds is null, the first nextItem call removes
		// that null and returns false, so no row is produced.
		list = new ArrayList<Holder>();
		list.add(ds);
	}

	/**
	 * Return the value of a field
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		if (field.getName().equals("summaryDataSource")) { //$NON-NLS-1$
			// This is valid only after nextItem has returned true. Before that, or once the list
			// is used up, currentValue is null and this dereference throws.
			value = this.currentValue.getSummaryEl().getDataSource();
		}

		// This is a separate if rather than an else-if, so both names are checked. Any other field
		// name yields null.
		if (field.getName().equals("detailsDataSource")) { //$NON-NLS-1$
			value = this.currentValue.getDetailsEl().getDataSource();
		}

		return value;
	}

	public boolean nextItem() throws JRException {
		// Removing the head means the source cannot be rewound. With one holder, the first call
		// returns true and every later call returns false.
		this.currentValue = list.size() > 0 ? (Holder) list.remove(0) : null;
		if (this.currentValue != null) {
			return true;
		}
		return false;
	}
}
