/*
 * Report model for the datacom tables versus programs report: the constructor fixes its
 * identifier, project name and all-resources flag, the title is a constant, and both file-loading
 * overloads have empty bodies.
 */
package com.ez.report.application.ezreport.reports.wu.datacomTablesVsPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * ReportModel
 * 
 */

public class ReportModel extends AbstractReport {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param projectName
	 * @param selectionFlag
	 * @wbp.parser.constructor
	 */
	public ReportModel( String projectName , boolean selectionFlag) {
		super();
		// Fixed identifier given to every instance of this model.
		identifier = 121;
		this.projectName = projectName;
		this.allResources = selectionFlag;
	}

	@Override
	public String getTitle() {
		return "datacomTablesVsPrograms"; //$NON-NLS-1$
	}

	/**
	 * Empty body, so calling either overload leaves the model unchanged.
	 */
	public void loadPropertiesFromFile( String settingsFile ) {
	}

	public void loadPropertiesFromFile( File f ) {
	}

}
