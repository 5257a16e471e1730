/*
 * Holds the model for the files-versus-programs report: a fixed identifier, the project name and
 * whether all resources are in scope, set when the builder first requests the model. The title is
 * a fixed string, and both property-file loaders do nothing.
 */
package com.ez.report.application.ezreport.reports.wu.adabasVsPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport {
	/**
	 * The copyright string.
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n"
			+ "5737-B16\n"
			+ "\u00A9 Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	private static final long serialVersionUID = 1L;

	public ReportModel(final String projectName, final boolean selectionFlag) {
		identifier = 119;
		this.projectName = projectName;
		// A true flag means the whole project is reported rather than a selection.
		this.allResources = selectionFlag;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ez.report.application.model.AbstractReport#getTitle()
	 */
	@Override
	public String getTitle() {
		return "AdabasVsPrograms";
	}

	public void loadPropertiesFromFile(String propFile) {
	}

	public void loadPropertiesFromFile(File propFile) {
	}
}
