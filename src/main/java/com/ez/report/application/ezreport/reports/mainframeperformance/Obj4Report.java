/*
 * Serves one program or job element to a JasperReports report. The superclass holds the element
 * and the group name is kept alongside it. Title and summary subreport names and data sources are
 * stored through the two setters, and getFieldValue hands them out as report fields. Until a
 * setter is called, its two fields read as null.
 */
package com.ez.report.application.ezreport.reports.mainframeperformance;

import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.SubreportDataSource;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Data source for display objects (programs/jobs)
 * 
 * 
 */
public class Obj4Report extends ElementGroupInfo {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n© Copyright Example Vendor 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * The group the element belongs to. getObjName returns the element itself, which the
	 * superclass holds.
	 */
	private String groupName;

	private String titleSubReportName;

	private String summarySubReportName;

	private SubreportDataSource titleDS;

	private SubreportDataSource summaryDS;

	/**
	 * @param groupElem
	 * @param groupName
	 */
	public Obj4Report(String groupElem, String groupName) {
		super(groupElem);
		this.groupName = groupName;
	}

	/**
	 * 
	 * @return group name
	 */
	public String getGroup() {
		return groupName;

	}

	/**
	 * 
	 * @return obj name
	 */
	public String getObjName() {
		return super.getGroupElem();

	}

	/**
	 * Four field names are answered from this object. Any other name is passed to
	 * ElementGroupInfo, so the base fields stay available.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		if (field.getName().equals("titleSubReportName")) {
			value = titleSubReportName;
		} else if (field.getName().equals("summarySubReportName")) {
			value = summarySubReportName;
		} else if (field.getName().equals("summarySubreportDataSource")) {
			value = summaryDS;
		} else if (field.getName().equals("titleSubreportDataSource")) {
			value = titleDS;
		} else {
			value = super.getFieldValue(field);
		}

		return value;
	}

	/**
	 * Set values
	 * 
	 * @param reportName
	 *            title sub report name
	 * @param reportDS
	 *            reports ds
	 */
	public void setTitleVals(String reportName, SubreportDataSource reportDS) {
		// Sets the title subreport name and its data source as a pair, read through
		// titleSubReportName and titleSubreportDataSource.
		titleSubReportName = reportName;
		titleDS = reportDS;
	}

	/**
	 * Set values
	 * 
	 * @param reportName
	 *            summary sub report name
	 * @param reportDS
	 *            reports ds
	 */
	public void setSummaryVals(String reportName, SubreportDataSource reportDS) {
		// Sets the summary subreport name and its data source as a pair, read through
		// summarySubReportName and summarySubreportDataSource.
		summarySubReportName = reportName;
		summaryDS = reportDS;
	}
}
