package com.ez.report.application.ezreport.reports.summary.projectInventory;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * Simple model for Project Inventory report
 * 
 *
 */
public class ReportModel extends AbstractReport {
	private static final long serialVersionUID = 1L;


	/**
     * Constructor used when creating new reports
     * 
     */
	public ReportModel(String projectName, boolean selectionFlag) {
		identifier = 205;
		this.projectName = projectName;
		allResources = selectionFlag;
	}

	/**
	 * Gets the title of the report
	 * 
	 * @return the title of the report
	 */
	@Override
	public String getTitle() {
		// TODO Externalize ..
		return "ProjectInventoryReport";
	}

	/**
	 * This report model does not support loading properties from file
	 * (not implemented)
	 * */
	public void loadPropertiesFromFile(File f) {
		// does not need any additional properties to be loaded
	}

	/**
	 * This report model does not support loading properties from file - see {@link #loadPropertiesFromFile(File)}
	 * */
	public void loadPropertiesFromFile(String filename) {
		// does not need any additional properties to be loaded
	}
}
