package com.ez.report.application.ezreport.reports.summary.programSummary;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Report model for the programs inventory summary, with fixed identifier 200 and fixed title
 * "ProgramsInventory". The project name and the all-resources flag come from the constructor. Both
 * loadPropertiesFromFile overloads have empty bodies, so no settings are read from a file.
 */
public class SummaryGenericReport extends AbstractReport {
	public static final String COPYRIGHT= "\n\nLicensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
												+ "5737-B16\n"  //$NON-NLS-1$
												+ "© Copyright Example Vendor 2003, 2016.\n" //$NON-NLS-1$
												+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
												+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(SummaryGenericReport.class);
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The selection flag is stored directly as allResources.
	 */
	public SummaryGenericReport(String projectName, boolean selectionFlag) {
		identifier = 200;
		this.projectName = projectName;
		allResources = selectionFlag;
	}
	
	@Override
	public String getTitle() {
		return "ProgramsInventory";
	}
	
	public void loadPropertiesFromFile(File f) {
	}
	
	public void loadPropertiesFromFile(String settingsFile) {
	}
	
}
