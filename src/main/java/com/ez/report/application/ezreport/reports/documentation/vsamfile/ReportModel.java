/*
 * Model for the VSAM file documentation report. It is fixed to report identifier 407 with a
 * post-build step, and its report information is looked up from ReportsRepository under the same
 * number. The two-argument constructor replaces the default allResources value of false with the
 * selection flag.
 */
package com.ez.report.application.ezreport.reports.documentation.vsamfile;

import com.ez.report.application.ezreport.reports.documentation.AbstractDocumentationReport;
import com.ez.report.generation.common.ReportsRepository;
import com.ez.report.generation.common.model.ReportInformation;

/**
 * The Model class for the VSAM file documentation report.
 * 
 */
public class ReportModel extends AbstractDocumentationReport {

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Acme Software" + "\n" + "5737-B16" + "\n"
			+ "© Copyright Acme Software 2003, 2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
			+ "restricted by GSA ADP Schedule Contract with Acme Software." + "\n\n";

	public ReportModel(String projectName) {
		// Must stay equal to the number passed to ReportsRepository in getReportInformation, or
		// the model and its information describe different reports.
		identifier = 407;
		this.projectName = projectName;
		allResources = false;
		hasPostBuild = true;
	}

	public ReportModel(String projectName, boolean selection) {
		this(projectName);
		// Runs after the one-argument constructor, so the selection flag overrides the false set
		// there.
		allResources = selection;
	}

	@Override
	public String getTitle() {
		return "DSRecordStruct";
	}

	@Override
	protected ReportInformation getReportInformation() {
		return ReportsRepository.getReportInformation(407);
	}
}
