/*
 * Holds the settings of the programs vs string literals report: the fixed identifier 114, the
 * project name, the all-resources flag and a list of expressions.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsStringLiterals;

import com.ez.report.application.model.AbstractReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Model of the report: the chosen programs and the search patterns (in their SQL LIKE form).
 */
public class ReportModel extends AbstractReport {

	private static final long serialVersionUID = 1L;

	private List<String> expressions = new ArrayList<String>();

	public ReportModel(String projectName, boolean allResources) {
		identifier = 114;
		this.projectName = projectName;
		this.allResources = allResources;
	}

	@Override
	public String getTitle() {
		return "ProgramsVsStringLiterals";
	}

	public List<String> getExpressions() {
		return expressions;
	}

	public void setExpressions(List<String> expressions) {
		// The given list is copied, so later changes by the caller don't reach the model; null
		// becomes an empty list.
		this.expressions = expressions != null ? new ArrayList<String>(expressions) : new ArrayList<String>();
	}

	public void loadPropertiesFromFile(String settingsFile) {
	}

	public void loadPropertiesFromFile(File f) {
	}
}
