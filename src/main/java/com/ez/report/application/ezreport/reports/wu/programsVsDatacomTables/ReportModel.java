/*
 * Report model for this report. It fixes its identifier at 120, stores the project name and
 * whether all resources are used, and returns a constant title. Both loadPropertiesFromFile
 * overloads have empty bodies.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDatacomTables;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport {
	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n"
			+ "\u00a9 Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

	private static final long serialVersionUID = 1L;

	public ReportModel(String projectName, boolean selectionFlag) {
		super();
		this.identifier = 120;
		this.projectName = projectName;
		this.allResources = selectionFlag;
	}

	@Override
	public String getTitle() {
		return "ProgramsVsDatacom";
	}

	public void loadPropertiesFromFile(String settingsFile) {
		// no settings to load
	}

	public void loadPropertiesFromFile(File f) {
		// no settings to load
	}

}
