package com.ez.report.application.ezreport.reports.wu.programsVsDAL;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * Implements a business model for this report.
 */

public class ReportModel extends AbstractReport {
    
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" + "5737-B16\n" + "\u00a9 Copyright Examplesoft Ltd. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n"; //$NON-NLS-1$

    private static final long serialVersionUID = 1L;

    /**
     * Constructor with parameters.
     * 
     * @param projectName
     * @param selectionFlag
     */
    public ReportModel(String projectName, boolean selectionFlag) {
        // need to set Id, project name and selection flag
        identifier = 138;
        this.projectName = projectName;
        this.allResources = selectionFlag;
    }
    
    /**
     * Returns the report title -- used for export functionality naming.
     * 
     */
    @Override
    public String getTitle() {
        return "ProgramsVsDALResources"; //$NON-NLS-1$
    }

    public void loadPropertiesFromFile(String settingsFile) {
        // currently file is empty, not used
    }

    public void loadPropertiesFromFile(File file) {
        // currently file is empty, not used
    }

}
