/*
 * Report model for SCL versus files. It passes identifier 124, the project and the all-resources
 * flag to its parent and reports the title "SclVsFiles".
 */
package com.ez.report.application.ezreport.reports.wu.sclvsfiles;

import com.ez.report.application.ezreport.reports.wu.filesvsscl.SclVsFilesReportModel;

public class ReportModel extends SclVsFilesReportModel 
{
	private static final long serialVersionUID = 1L;

	public ReportModel(String projectName, boolean allResources) {
		super(124, projectName,
				allResources);
	}

	@Override
	public String getTitle() {
		return "SclVsFiles";
	}
}
