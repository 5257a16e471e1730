/*
 * Holds the model for the SMART tables versus programs report. It fixes identifier 101 and the
 * title, keeps the project name, and stores the selection flag in allResources.
 */
package com.ez.report.application.ezreport.reports.wu.smartTablesVsPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

//Model for "SMART Tables vs. Programs" Report
public class ReportModel extends AbstractReport
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 1L;

	public ReportModel(String projectName, boolean selectionFlag)
	{
		super();
		identifier = 101;
		this.projectName = projectName;
		this.allResources = selectionFlag;
	}

	public String getTitle()
	{
		return "SMARTTablesVsPrograms";
	}
	
	/**
	 * Both loaders do nothing, so settings files have no effect on this model.
	 */
	public void loadPropertiesFromFile(File f) {}
	
	public void loadPropertiesFromFile(String settingsFile) {}
}
