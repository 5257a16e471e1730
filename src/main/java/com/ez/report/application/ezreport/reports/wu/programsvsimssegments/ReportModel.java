/*
 * Holds the settings for the Programs Vs IMS Segments report: the project name, whether all
 * resources are used, a fixed numeric identifier and a constant title. Both property-loading
 * overloads are empty, so this model takes its state only from the constructor.
 */
package com.ez.report.application.ezreport.reports.wu.programsvsimssegments;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * Model for report.
 * 
 */
public class ReportModel extends AbstractReport {
	
	/**
	 * Copyright info.
	 */
	public static final String COPYRIGHT =
	"\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n© Copyright Examplesoft Inc. 2003, 2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";	
	
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param projectName
	 *            model's project
	 * @param selection
	 *            whether all resources are used
	 */
	public ReportModel(String projectName, boolean selection) {
		super();
		// Fixed identifier assigned to this report type.
		identifier = 143;
		this.projectName = projectName;
		// True means the report covers all resources rather than a selection.
		this.allResources = selection;
	}

	public String getTitle() {
		return "ProgramsVsIMSSegments";
	}

	/**
	 * Does nothing, so loading from a file leaves the constructor-set state as it is.
	 */
	public void loadPropertiesFromFile(File f){
		
	}
	
	public void loadPropertiesFromFile(String settingsFile){
		
	}

}
