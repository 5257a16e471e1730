/*
 * Coding rules report model: sets the inherited project name and all-resources flag, and uses the
 * fixed title "CodingRules".
 */
package com.ez.report.application.ezreport.reports.codingrules;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * Model of the coding rules report.
 */
public class ReportModel extends AbstractReport {

	private static final long serialVersionUID = 1L;

	public ReportModel(String projectName, boolean allResources) {
		super();
		this.projectName = projectName;
		this.allResources = allResources;
	}

	@Override
	public String getTitle() {
		return "CodingRules"; //$NON-NLS-1$
	}

	public void loadPropertiesFromFile(String settingsFile) {
	}

	public void loadPropertiesFromFile(File file) {
	}
}
