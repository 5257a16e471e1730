package com.ez.report.application.ezreport.reports.impact.fieldrenaming;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * The "Field Usage" report model data.
 * 
 */
public class ReportModel extends AbstractReport {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Holdings\n" + //$NON-NLS-1$
	"5737-B16\n" + //$NON-NLS-1$
	"© Copyright Acme Holdings 2003, 2016.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Acme Holdings.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public ReportModel(String projectName, boolean selectionFlag) {
		identifier = 301;
		this.projectName = projectName;
		allResources = selectionFlag;
	
	}

	/**
	 * @return the name of the report
	 */
	@Override
	public String getTitle() {
		return "FieldUsage";//$NON-NLS-1$
	}
	
	@Override
	public void loadPropertiesFromFile(File f){
		//nothing to do for Field usage
	}
	
	@Override
	public void loadPropertiesFromFile(String settingsFile){
		//nothing to do for Field usage
	}

	@Override
	public String getMetadataTitle() {
		return Messages.getString(ReportModel.class, "pdf.metadata.title");
	}

}
