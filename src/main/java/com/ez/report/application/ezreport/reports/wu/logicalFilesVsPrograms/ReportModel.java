package com.ez.report.application.ezreport.reports.wu.logicalFilesVsPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * Specific report model for <b>"Logical Files vs. Programs"</b>.
*/
public class ReportModel extends AbstractReport
{
	public static final String COPYRIGHT =
		  "\n\nLicensed Materials - Property of Acme Software\n5737-B16"
				+ "\n\u00A9 Copyright Acme Software 2003, 2016."
				+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
				+ "\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final long serialVersionUID = 1L;
	/**
	 * Constructor
	 * @param projectName project name
	 * @param allResourcesSelected whether all resources are selected
	 */
	public ReportModel(String projectName, boolean allResourcesSelected)
	{
		identifier = 103;
		this.projectName = projectName;
		super.allResources = allResourcesSelected;
	}
	/**
	 * Return the report title: "LogicalFilesVsPrograms".
	 * See super's doc. for details.
	 */
	@Override
	public String getTitle()
	{
		return "LogicalFilesVsPrograms";
	}
	/**
	 * @see com.ez.report.application.model.AbstractReport#loadPropertiesFromFile(java.io.File)
	 */
	@Override
	public void loadPropertiesFromFile(File f)
	{
		//do nothing
	}
	/**
	 * @see com.ez.report.application.model.AbstractReport#loadPropertiesFromFile(java.lang.String)
	 */
	@Override
	public void loadPropertiesFromFile(String settingsFile)
	{
		//do nothing
	}
}
