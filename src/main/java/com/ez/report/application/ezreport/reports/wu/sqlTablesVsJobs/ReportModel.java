/*
 * Report model for the SQL tables versus jobs report. It fixes the identifier at 135 and the title
 * at "sqlTablesVsJobs", and stores the project name. It keeps the selection flag in allResources.
 * Loading properties from a settings file does nothing.
 */
package com.ez.report.application.ezreport.reports.wu.sqlTablesVsJobs;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * Report model for the SQL tables vs. jobs report.
 *
 */
public class ReportModel extends AbstractReport {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final long serialVersionUID = 1L;

    /**
     * Creates a report model
     * 
     * @param projectName
     */
    public ReportModel(String projectName, boolean selectionFlag) {
        identifier = 135;
        this.projectName = projectName;
        // The constructor's selection flag is stored as the inherited allResources value.
        allResources = selectionFlag;
    }

    /**
     * Both overloads ignore their argument, so settings files leave this model unchanged.
     */
    public void loadPropertiesFromFile(String settingsFile) {
    }

    public void loadPropertiesFromFile(File f) {
    }

    @Override
    public String getTitle() {
        return "sqlTablesVsJobs";
    }
}
