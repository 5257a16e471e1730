/*
 * Holds the model of the impact analysis report. It records the project name and the selection
 * flag, and uses the fixed identifier 303. It returns a constant title and reads its PDF metadata
 * title from the message bundle.
 */
package com.ez.report.application.ezreport.reports.impact.impactAnalysis;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	private static final long serialVersionUID = 1L;
	
	public ReportModel(String projectName, boolean selectionFlag) {
		identifier = 303;
		this.projectName = projectName;
		// The selection flag computed by the builder's inputs is stored as allResources.
		allResources = selectionFlag;
	}

	@Override
	public String getTitle(){
		return "ImpactAnalysis";
	}
	
	public void loadPropertiesFromFile(File file) {

	}

	public void loadPropertiesFromFile(String settingsFile) {
	
	}

	@Override
	public String getMetadataTitle() {
		// This title comes from the bundle, unlike the hard-coded value returned by getTitle.
		return Messages.getString(ReportModel.class, "pdf.metadata.title");
	}
}
