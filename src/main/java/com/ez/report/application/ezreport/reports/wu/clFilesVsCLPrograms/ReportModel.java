/*
 * Holds the project name, the all-resources flag, a fixed title and an identifier for the CL files
 * versus CL programs report.
 */
package com.ez.report.application.ezreport.reports.wu.clFilesVsCLPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * Model for clFilesVsClPrograms used for generating clFilesVsClPrograms.
 * 
 * 
 */
public class ReportModel extends AbstractReport {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft Ltd." + 
			"\n5737-B16"+
			"\n\u00A9 Copyright Examplesoft Ltd. 2003, 2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or disclosure" + 
			"\nrestricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
	
	private static final long serialVersionUID = 2L;


	public ReportModel(String projectName, boolean selection) {	
		identifier = 107;
		this.projectName = projectName;
		// ReportBuilder passes getSelectionFlagFromInputs here.
		allResources = selection;
	}
	
	@Override
	public String getTitle() {
		return "CLFilesVsCLPrograms";
	}
	
	/**
	 * Both loaders are empty, so nothing is read from a settings file.
	 */
	public void loadPropertiesFromFile(File f) {
	}

	public void loadPropertiesFromFile(String settingsFile) {
	}
}
