/*
 * Drives the summary report, whose rows embed a subreport that reads back from this same object.
 * next reports the first row without moving the parent cursor and defers to the parent afterwards.
 * getFieldValue supplies the fixed subreport template path and the data source itself.
 */
package com.ez.report.application.ezreport.reports.mainframeperformance;

import com.ez.report.generation.common.datasource.SC1DataSource;
import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class SummaryGroupDS extends SC1DataSource {

	/**
	 * The report copyright info.
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of ExampleSoft\n5737-B16\n\u00a9 Copyright ExampleSoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with ExampleSoft.\n\n";

	/**
	 * Zero until the first next call, then 1 for the rest of the object's life, since nothing
	 * resets it.
	 */
	int step = 0;
	
	@Override
	public String getReportName() {
		return "/reports/summarySubreport.jasper";
	}

	@Override
	public InputStream getReportTemplate() {
		InputStream rs = Utils.getResourceStreamFromPlugin("reports/summarySubreport.jasper", null);
		return rs;
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException {

		Object value = null;

		if (field.getName().equals("subReportName")) {
			value = "/reports/subCols1-layout2.jasper"; // $NON-NLS-1$
		} else if (field.getName().equals("subreportDataSource")) {
			value = this;
		} else
			value = super.getFieldValue(field);

		return value;
	}
	
	/**
	 * The first call only tests list and leaves the cursor untouched, so the parent's first
	 * advance happens on the second call. Example: with an empty list the first call returns false
	 * and the report ends at once.
	 */
	@Override
	public boolean next() throws JRException {

		boolean hasNext = false;
		if (step == 0) {
			hasNext = !list.isEmpty();
		} else
			hasNext = super.next();
		step = 1;

		return hasNext;
	}
}
