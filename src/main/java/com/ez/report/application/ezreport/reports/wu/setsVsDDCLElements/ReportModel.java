/*
 * Holds the identity and scope of this report. The constructor fixes the identifier, records the
 * project name and stores the selection flag in the inherited allResources field. getTitle returns
 * a fixed title. Builder.instantiateModel creates it with the flag computed from the inputs. Both
 * property-loading methods have empty bodies, so settings files leave this model unchanged.
 */
package com.ez.report.application.ezreport.reports.wu.setsVsDDCLElements;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

@SuppressWarnings("rawtypes")
public class ReportModel extends AbstractReport {
    public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$ 
	"Licensed Materials - Property of Examplesoft" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"5737-B16" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"\251 Copyright Examplesoft 2003, 2016." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"US Government Users Restricted Rights - Use, duplication or disclosure" + //$NON-NLS-1$
	"\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Examplesoft." + "\n\n"; //$NON-NLS-1$ //$NON-NLS-2$

    private static final long serialVersionUID = 1L;

    public ReportModel(String projectName, boolean selectionFlag){
 	identifier = 131;
 	this.projectName = projectName;
 	allResources = selectionFlag;
     }

     /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle() {
 	return "SetsVSDDCL";
     }
     
    public void loadPropertiesFromFile(File f) {
	// not used for now
	
    }

    public void loadPropertiesFromFile(String settingsFile) {
	// not used for now
    }

}
