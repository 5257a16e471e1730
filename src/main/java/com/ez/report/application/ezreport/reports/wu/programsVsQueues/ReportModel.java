/*
 * Model for the programs-versus-queues report. The constructor sets a fixed identifier and copies
 * the project name and all-resources flag into inherited fields. The title is a constant string.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsQueues;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport 
{
  public static final String COPYRIGHT =
    "\n\nLicensed Materials - Property of IBM\n5737-B16\n" +
    "© Copyright IBM Corp. 2003, 2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure\n"+
    "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1L;

	public ReportModel(String projectName, boolean allResources)
	{
		identifier = 112;
		this.projectName = projectName;
		this.allResources = allResources;
	}
	
	@Override
	public String getTitle()
	{
		return "ProgramsVsMQueues";
	}

	/**
	 * Both overloads ignore their argument, so no settings are ever read from a file into this
	 * model.
	 */
	public void loadPropertiesFromFile(String settingsFile)
	{
	}

	public void loadPropertiesFromFile(File f)
	{
	}
}
