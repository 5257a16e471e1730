/*
 * Describes a report with the fixed identifier 208 and the title key "DDCLElementInventoryReport".
 * It stores the project name and a flag, and its settings-loading overloads do nothing.
 */
package com.ez.report.application.ezreport.reports.summary.ddclElementInventory;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public ReportModel(String projectName, boolean selectionFlag) {
		identifier = 208;
		this.projectName = projectName;
		// The constructor's selection flag is stored as allResources.
		allResources = selectionFlag;
	}

	@Override
	public String getTitle() {
		return "DDCLElementInventoryReport";
	}
	
	/**
	 * Both loading overloads are empty, so any file or settings path passed in is ignored.
	 */
	public void loadPropertiesFromFile(File f)
	{
		// leave empty
	}
	public void loadPropertiesFromFile(String settingsFile)
	{
		// leave empty
	}

}
