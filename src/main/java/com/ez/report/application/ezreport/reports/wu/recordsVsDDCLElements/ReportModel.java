/*
 * Report model for records versus DDCL elements, with identifier 129 and title "RecordsVSDDCL".
 * Both property-loading overloads have empty bodies, so no settings are read from a file or path.
 */
package com.ez.report.application.ezreport.reports.wu.recordsVsDDCLElements;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport 
{
	private static final long serialVersionUID = 2L;
 
	/**
	 * Creates the report model.
	 * 
	 * @param projectName
	 * @param allResources
	 */
	public ReportModel(String projectName, boolean allResources) {
		super();		
		// Identifier that this model passes to the report framework.
		this.identifier = 129;
		this.projectName = projectName;
		this.allResources = allResources;
	}

	@Override
	public String getTitle() {
		return "RecordsVSDDCL";
	}

	public void loadPropertiesFromFile(String settingsFile){
	}	
	
	@Override
	public void loadPropertiesFromFile(File file) {
	}

}
