/*
 * Report model for the queues-versus-programs report, with a fixed identifier and title. Loading
 * properties from a file or path does nothing.
 */
package com.ez.report.application.ezreport.reports.wu.queuesVsPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport
{
	public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
									"Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
									"5737-B16\n" + //$NON-NLS-1$
									"\u00A9 Copyright Example Vendor Ltd. 2003, 2016.\n" + //$NON-NLS-1$
									"US Government Users Restricted Rights - Use, duplication or disclosure\n" +  //$NON-NLS-1$
									"restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;
	
	public ReportModel(String projectName,boolean selectionFlag)
	{
		super();
		// Numeric identifier for this report type, kept in the inherited field.
		this.identifier=113;
		this.projectName = projectName;
		// Set from the builder's selection flag, which decides between the general and the
		// selective procedure.
		this.allResources=selectionFlag;
	}

	public String getTitle()
	{
		return "MQueuesVsPrograms";
	}
	
	/**
	 * Both overloads do nothing, so the model keeps only what the constructor and ReportBuilder
	 * set.
	 */
	public void loadPropertiesFromFile(File f)
	{
	}
	
	public void loadPropertiesFromFile(String settingsFile)
	{
	}

}
