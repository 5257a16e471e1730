package com.ez.report.application.ezreport.reports.aauto.jobVsNet;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobVsNetworkReport extends AbstractReport { 
	private static final long serialVersionUID = 1L;

	/** The COPYRIGHT statement */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5737-B16\n© Copyright Northwind Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";
	/** The logger for this class */
	private static final Logger L = LoggerFactory.getLogger(JobVsNetworkReport.class);


	/**
	* Constructor
	 * @param projectName the name of the project
	 * @param selectionFlag stored as the all-resources flag of the report
	 */
	public JobVsNetworkReport(String projectName, boolean selectionFlag) {
		identifier = 952;

		this.projectName = projectName;
		allResources = selectionFlag;
	}

	public void loadPropertiesFromFile(File file) {
		
	}

	public void loadPropertiesFromFile(String settingsFile) {
		
	}
	
	@Override
	public String getTitle() {
		return "AAutoJobsVsNetworks"; //$NON-NLS-1$
	}	
}
