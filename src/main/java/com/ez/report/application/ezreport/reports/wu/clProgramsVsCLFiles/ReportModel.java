/*
 * Holds this report's settings: the project name, whether all resources are included, a fixed
 * identifier of 106, and a constant title. Both properties-loading methods are empty.
 */
package com.ez.report.application.ezreport.reports.wu.clProgramsVsCLFiles;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * CLProgramsVsCLFiles report model
 * 
 */
public class ReportModel extends AbstractReport {

	/**
	 * COPYRIGHT STATEMENT
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5737-B16\n\u00a9 Copyright Northwind Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Systems.\n\n"; 

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public ReportModel(String project, boolean allResources) {
		super();
		identifier = 106;
		this.projectName = project;
		this.allResources = allResources;
	}

	@Override
	public String getTitle() {
	
		return "CLProgramsVsCLFiles";
	}

	public void loadPropertiesFromFile(File f) {
	}

	public void loadPropertiesFromFile(String settingsFile) {
		
	}

}
