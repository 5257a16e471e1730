/*
 * Deprecated report model for backward call chains: the constructor fixes identifier 21, stores
 * the project name and copies the selection flag into allResources, the title is fixed, and both
 * property-loading overloads ignore their argument.
 */
package com.ez.report.application.ezreport.reports.calltree.calledVsCalling;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

@Deprecated
public class CalledVsCallingReport extends AbstractReport {

	public static final String COPYRIGHT = 
    	    "\n\nLicensed Materials - Property of Northwind Software\n" +
    	    "5737-B16\n" +
    	    "© Copyright Northwind Software 2003, 2016.\n" +
    	    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
    	    "restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";
	
	private static final long serialVersionUID = 1L;

	
	/**
	 * selectionFlag is stored as allResources and is not otherwise checked here.
	 */
	public CalledVsCallingReport(String prjName, boolean selectionFlag) {
		this.identifier = 21;
		this.projectName = prjName;
		allResources = selectionFlag;
	}

	@Override
	public String getTitle() {
		return "BackwardCallChains";
	}

	/**
	 * Empty on purpose: nothing is read from the file, so no setting changes.
	 */
	public void loadPropertiesFromFile(File f) {
	}

	public void loadPropertiesFromFile(String settingsFile) {
	}

}
