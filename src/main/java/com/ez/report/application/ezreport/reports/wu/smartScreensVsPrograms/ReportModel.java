/*
 * Report model for the screens-versus-programs report. It fixes the identifier and title, and
 * records the project and whether all resources were chosen. Both file-loading methods have empty
 * bodies.
 */
package com.ez.report.application.ezreport.reports.wu.smartScreensVsPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + //$NON-NLS-1$
	"5737-B16\n" + //$NON-NLS-1$
	"\u00A9 Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long	serialVersionUID	= 2L;

	public ReportModel(String project, boolean selectionFlag) {
		// A fixed numeric identifier for this report type, paired with the
		// "SMARTScreensVsPrograms" title.
		identifier = 109;
		this.projectName = project;
		allResources = selectionFlag;
	}

	@Override
	public String getTitle() {
		return "SMARTScreensVsPrograms";
	}

	public void loadPropertiesFromFile(File f) { }

	public void loadPropertiesFromFile(String settingsFile) { }

}
