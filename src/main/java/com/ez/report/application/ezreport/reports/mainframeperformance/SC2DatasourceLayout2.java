/*
 * Feeds the two-title column report: it points at the subCols2_lay2 template and answers the
 * fields titleField1 and titleField2 from values set beforehand. Every other field is left to the
 * parent data source.
 */
package com.ez.report.application.ezreport.reports.mainframeperformance;

import com.ez.report.generation.common.datasource.SC2DataSource;
import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * SC2 data source with two title fields.
 */
public class SC2DatasourceLayout2 extends SC2DataSource {

	/**
	 * The report copyright info.
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of ExampleSoft\n5737-B16\n\u00a9 Copyright ExampleSoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with ExampleSoft.\n\n";

	private String title1;
	private String title2;
	
	public String getReportName() {
		return "/reports/subCols2_lay2.jasper";
	}

	/**
	 * Loads the same template named by getReportName, using a plugin-relative path without the
	 * leading slash.
	 */
	public InputStream getReportTemplate() {
		InputStream rs = Utils.getResourceStreamFromPlugin("reports/subCols2_lay2.jasper", null);
		return rs;
	}
	
	/**
	 * Title fields return null until their setter has been called; any other field name goes to
	 * the parent.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {

		Object value = null;

		if (field.getName().equals("titleField1")) {
			value = this.title1;
		} else if (field.getName().equals("titleField2")) {
			value = this.title2;
		} else
			value = super.getFieldValue(field);

		return value;
	}
	
	public void setTitle1(String text) {
		this.title1 = text;
	}
	
	public void setTitle2(String text) {
		this.title2 = text;
	}
}
