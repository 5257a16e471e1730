/*
 * Holds the settings for this report: the project name, whether all resources are covered, and a
 * fixed identifier and title.
 */
package com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 1L;

	/**
	 * selection is stored as allResources; ReportBuilder passes in the selection flag taken from
	 * its inputs.
	 */
	public ReportModel(String projectName, boolean selection) {
		this.identifier = 14;
		this.projectName = projectName;
		this.allResources = selection;
	}

	@Override
	public String getTitle() {
		return "IDMSRecordVsPrograms";
	}

	public void loadPropertiesFromFile(File f) {
		
	}
	
	public void loadPropertiesFromFile(String settingsFile) {
		
	}
}
