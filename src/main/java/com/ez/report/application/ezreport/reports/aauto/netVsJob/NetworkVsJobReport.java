/*
 * Holds the model for the network-versus-job report: the project name, a fixed identifier and a
 * flag saying whether all resources are covered. The title is a constant string, and both
 * file-loading methods do nothing.
 */
package com.ez.report.application.ezreport.reports.aauto.netVsJob;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkVsJobReport extends AbstractReport {
    
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Example Corp\n" +
		"5737-B16\n" +
		"\u00A9 Copyright Example Corp. 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(NetworkVsJobReport.class);

    private static final long serialVersionUID = 1L;
    
    
    public NetworkVsJobReport(String projectName, boolean selectionFlag) {
        identifier = 951;
        this.projectName = projectName;
        // The selection flag is stored in allResources; the builder supplies it from
        // getSelectionFlagFromInputs.
        allResources = selectionFlag;
    }
    
    @Override
    public String getTitle() {
    	// The title is a fixed literal rather than a looked-up message.
    	return "AAutoNetworksVsJobs";
    }


	public void loadPropertiesFromFile(File f) {
		// not used
	}


	public void loadPropertiesFromFile(String settingsFile) {
		// not used
	}
}
