/*
 * Holds the settings of the DDCL inventory report. The constructor fixes the report identifier and
 * stores the project name and whether all resources are selected, and getTitle returns a constant
 * title. Loading properties from a file or a settings path is accepted but does nothing, so the
 * model keeps only its constructor values.
 */
package com.ez.report.application.ezreport.reports.summary.ddclProjectInventory;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 *  Data model for <code>DDCLInventoryReport</code> report.
 */
public class ReportModel extends AbstractReport {

	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\u00a9 Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	/**
	 * Serial Version UID: 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for <code>ReportModel</code>
	 * @param projectName	the project name
	 * @param selectionFlag 
	 */
	public ReportModel(String projectName, boolean selectionFlag) {
		this.identifier=207;
		this.projectName=projectName;
		this.allResources  =selectionFlag;
	}
	
	@Override
	public String getTitle() {
		return "DDCLInventoryReport";
	}

	@Override
	public void loadPropertiesFromFile(File file) {

	}

	@Override
	public void loadPropertiesFromFile(String settingsFile) {

	}
}
