/*
 * Report model for the IDMS sets-vs-programs report: fixed title and identifier, and no settings
 * to read.
 */
package com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2016." +
            "\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
            "\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 1L;

    @Override
    public String getTitle() {
        return "IDMSSetVsPrograms";
    }

    public ReportModel(String projectName, boolean allResources) {
        // Identifier value used for this report type.
        this.identifier = 12;
        this.projectName = projectName;
        this.allResources = allResources;
    }

    /**
     * Intentionally empty, because this report has no properties to read.
     */
    public void loadPropertiesFromFile(File f) {
        // nothing to load

    }

    public void loadPropertiesFromFile(String settingsFile) {
        // no settings needed

    }

}
