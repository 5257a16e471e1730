package com.ez.report.application.ezreport.reports.calltree.ddcl.forward;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * Model specialization for the calltree report
 * 
 */
public class DDCLForwardReport extends AbstractReport {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param projectName
	 *            the name of the project
	 * @param allResources
	 *            the resource selection flag
	 */
	public DDCLForwardReport(String projectName, boolean allResources) {
		identifier = 23;
		this.projectName = projectName;
		this.allResources = allResources;
	}

	/**
	 * Load the report parameters from file
	 * 
	 * @param f
	 *            the file where the report parameters are persisted
	 * 
	 * @see com.ez.report.application.model.AbstractReport#loadPropertiesFromFile(java.io.File)
	 */
	public void loadPropertiesFromFile(File f) {
		// does nothing
	}

	/**
	 * Returns the name of the report
	 * 
	 * @see com.ez.report.application.model.AbstractReport#getTitle()
	 */
	public String getTitle() {
		String title = "DDCLForwardCallChains";

		return title;
	}

	/**
	 * Load the report parameters from file
	 * 
	 * @param settingsFile
	 *            the settings file path
	 */
	public void loadPropertiesFromFile(String settingsFile) {
		// does nothing
	}

}
