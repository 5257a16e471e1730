/*
 * Holds the identity of the record-groups report: identifier 133, project name, a flag for whether
 * all resources are covered, and a fixed title.
 */
package com.ez.report.application.ezreport.reports.wu.recordGroupsVsDDCLElements;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport
{
    /** Copyright information **/
    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n"
        + "5737-B16\n"
        + "\u00a9 Copyright IBM Corp. 2003, 2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 2L;

    public ReportModel(String projectName, boolean selectionFlag)
    {
        this.identifier = 133;
        this.projectName = projectName;
        // The selection flag supplied by the builder's getSelectionFlagFromInputs is stored as
        // allResources.
        this.allResources = selectionFlag;
    }

    @Override
    public String getTitle()
    {
        return "RecordGroupsVSDDCL";
    }

    /**
     * Both loaders do nothing, so any settings file passed to the builder has no effect on this
     * model.
     */
    public void loadPropertiesFromFile(File f)
    {}

    public void loadPropertiesFromFile(String settingsFile)
    {}
}
