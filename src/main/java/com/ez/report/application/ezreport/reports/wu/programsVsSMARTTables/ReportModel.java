/*
 * Model for this report, holding a fixed identifier and title plus the project and allResources
 * values given to the constructor. Both file loaders do nothing, so properties arrive only through
 * calls such as addProperty in ReportBuilder.getReportModel.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsSMARTTables;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport{

	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of Acme Ltd." +
		"\n5737-B16" +
		"\n\u00a9 Copyright Acme Ltd. 2003, 2016." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
		"\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	private static final long serialVersionUID = 1L;

	public ReportModel(String projectName, boolean allResources) {
		// Every instance gets identifier 100.
		this.identifier = 100;
		this.projectName = projectName;
		this.allResources = allResources;
	}

	@Override
	public String getTitle() {
		return "ProgramsVsSMARTTable";
	}
	
	@Override
	public void loadPropertiesFromFile(String settingsFile) {		
	}

	@Override
	public void loadPropertiesFromFile(File f) {
		
	}

}
