package com.ez.report.application.ezreport.reports.documentation.jobflow;

import com.ez.report.application.ezreport.reports.documentation.AbstractDocumentationReport;
import com.ez.report.generation.common.ReportsRepository;
import com.ez.report.generation.common.model.ReportInformation;

/**
 * Model for "Jobflow" report.
 */
public class ReportModel extends AbstractDocumentationReport {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of ExampleSoft\n"
		+ "5737-B16\n"
		+ "© Copyright ExampleSoft Inc. 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with ExampleSoft Inc.\n\n";

	/**
	 * Constructor
	 * @param projectName
	 */
	public ReportModel(String projectName) {
		identifier = 405;
		this.projectName = projectName;
		allResources = false;
		hasPostBuild = true;
	}
	
	/**
	 * Constructor
	 * @param projectName
	 * @param selection boolean defining if all resources or only selected one is taken into account
	 */
	public ReportModel(String projectName, boolean selection) {
		this(projectName);
		allResources = selection;
	}
	
	@Override
	public String getTitle() {
		return "JobFlow";
	}

	@Override
	protected ReportInformation getReportInformation() {
		return ReportsRepository.getReportInformation(405);
	}

}
