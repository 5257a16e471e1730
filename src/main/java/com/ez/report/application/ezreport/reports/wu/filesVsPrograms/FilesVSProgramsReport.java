/*
 * Report model with identifier 8 and a fixed title that stores the project name and the given flag
 * as allResources; both property loaders do nothing.
 */
package com.ez.report.application.ezreport.reports.wu.filesVsPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class FilesVSProgramsReport extends AbstractReport {

	private static final long serialVersionUID = 2L;

	public FilesVSProgramsReport(String prjName, boolean reportType) {
		identifier = 8;
		this.projectName = prjName;
		allResources = reportType;
	}

	@Override
	public String getTitle() {
		return "FilesVSPrograms";
	}

	public void loadPropertiesFromFile(String settingsFile) {
	}

	public void loadPropertiesFromFile(File file) {
	}
}
