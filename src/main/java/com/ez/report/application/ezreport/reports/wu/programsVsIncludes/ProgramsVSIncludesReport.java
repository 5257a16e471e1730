/*
 * Report model for programs versus includes. The constructor sets identifier 9, the project name
 * and the all-resources selection flag, and the title is fixed.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIncludes;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ProgramsVSIncludesReport extends AbstractReport {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final long serialVersionUID = 1L;

	public ProgramsVSIncludesReport(String project, boolean selectionFlag) {
		super();
		this.identifier = 9; 
		this.projectName = project;
		this.allResources = selectionFlag;
	}

	public String getTitle() {
		return "ProgramsVSIncludes";
	}

	/**
	 * Both property loaders do nothing, so a settings file or predefined settings leave this model
	 * unchanged.
	 */
	public void loadPropertiesFromFile(File f) {
	}

	public void loadPropertiesFromFile(final String predefinedSettings) {
	}
	
}
