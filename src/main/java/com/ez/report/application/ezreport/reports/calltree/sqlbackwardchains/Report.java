/*
 * Deprecated report model for SQL backward call chains: the constructor fixes identifier 22 and
 * stores the project name and the all-resources flag, which setUseAllRes can later overwrite.
 */
package com.ez.report.application.ezreport.reports.calltree.sqlbackwardchains;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

@Deprecated
public class Report extends AbstractReport {
	private static final long serialVersionUID = 1L;

	public Report(String prjName, boolean selectionFlag) {
		identifier = 22;
		projectName = prjName;
		allResources = selectionFlag;
	}

	@Override
	public String getTitle() {
		return "SqlBackwardCallChains";
	}

	public void loadPropertiesFromFile(String settingsFile) {

	}

	/**
	 * Neither loading overload reads anything, so properties keep their constructor values.
	 */
	public void loadPropertiesFromFile(File f) {

	}

	public void setUseAllRes(boolean useAll) {
		allResources = useAll;
	}

}
