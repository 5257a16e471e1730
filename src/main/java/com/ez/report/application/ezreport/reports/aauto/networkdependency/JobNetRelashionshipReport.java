/*
 * Describes the AAuto network dependency report: the constructor fixes its identifier and stores
 * the project name, plus the selection flag as allResources, and getTitle returns a constant
 * title.
 */
package com.ez.report.application.ezreport.reports.aauto.networkdependency;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * AAuto network dependency report description.
 */
public class JobNetRelashionshipReport extends AbstractReport {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor" + "\n5737-B16" + "\n© Copyright Example Vendor 2003, 2016." + "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
			+ "\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final long serialVersionUID = 1L;

	public JobNetRelashionshipReport(String projectName, boolean selectionFlag) {
		super();
		identifier = 953;
		this.projectName = projectName;
		allResources = selectionFlag;
	}

	public String getTitle() {
		return "AAutoNetworkDependency";
	}

	/**
	 * Neither overload reads anything, so loading from a file or a settings path leaves the report
	 * unchanged.
	 */
	public void loadPropertiesFromFile(File file) {

	}

	public void loadPropertiesFromFile(String settingsFile) {

	}

}
