package com.ez.report.application.ezreport.reports.summary.membersInventory;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model for the MembersInventory report
 * 
 */
public class ReportModel extends AbstractReport {

	/** The copyright. */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + "5737-B16\n" + "© Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";
	/** logger */
	private static final Logger L = LoggerFactory.getLogger(ReportModel.class);
	/** The serial version UID. */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor
	 * 
	 * @param projectName
	 */
	public ReportModel(String projectName) {
		identifier = 204;
		this.projectName = projectName; 
		
	}

	/**
	 * Return the report title.
	 * 
	 * @return the report title.
	 */
	@Override
	public String getTitle() {
		return "MembersInventory";
	}

	/**
	 * Does nothing; loading from an external file is not supported.
	 * 
	 * @param settingsFile
	 *            the name and location of the file to load the information from.
	 */
	public void loadPropertiesFromFile(String settingsFile) {
	}

	/**
	 * Does nothing; loading from an external file is not supported.
	 * 
	 * @param f
	 *            the file to load the information from.
	 */
	public void loadPropertiesFromFile(File f) {
	}

}
