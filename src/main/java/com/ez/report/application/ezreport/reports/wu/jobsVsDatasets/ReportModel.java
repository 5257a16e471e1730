/*
 * Describes the jobs-versus-datasets report with a fixed identifier and title, the project name,
 * and whether all resources are selected. Both loadPropertiesFromFile overloads ignore their
 * argument because this report has no file settings.
 */
package com.ez.report.application.ezreport.reports.wu.jobsVsDatasets;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport
{
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 1L;

	public ReportModel(String projectName, boolean selectionFlag)
    {
    	// Every instance carries the same fixed identifier.
    	identifier = 136;
    	this.projectName = projectName;
    	// The selection flag is stored as allResources.
    	allResources = selectionFlag;
    }
	
	@Override
	public String getTitle()
	{
		return "JobsVsDatasets";
	}

    public void loadPropertiesFromFile(String settingsFile)
    {
        // no details to configure for this report model
    }

    public void loadPropertiesFromFile(File f)
    {
        // no details to configure for this report model
    }
}
