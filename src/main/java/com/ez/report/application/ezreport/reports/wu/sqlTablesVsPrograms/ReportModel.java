/*
 * Report model for the SQL tables vs programs report: the constructor stores the project name and
 * the all-resources flag in inherited fields and sets a fixed identifier, and getTitle returns a
 * constant key. Both loadPropertiesFromFile overloads have empty bodies, so no settings are read
 * from a file.
 */
package com.ez.report.application.ezreport.reports.wu.sqlTablesVsPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n© Copyright Examplesoft Corp. 2003, 2016."
            + "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
            + "\nrestricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";

	private static final long serialVersionUID = 1L;

	public ReportModel(String projectName, boolean selectionFlag) {
		identifier = 105;
		this.projectName = projectName;
		this.allResources = selectionFlag;
	}

	@Override
	public String getTitle() {
		return "sqlTablesVsPrograms";//$NON-NLS-1$
	}

	public void loadPropertiesFromFile(String settingsFile) {
	}

	public void loadPropertiesFromFile(File file) {
	}
}
