/*
 * Describes the ProgramsVsAdabas report model: the constructor records the project name and
 * whether all resources are used, getTitle returns a fixed title, and both property loaders accept
 * a settings path or file but load nothing, so no external configuration affects this model.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsAdabas;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport
{
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software" + "\n5737-B16" + "\n"
            + "\u00a9 Copyright Northwind Software 2003, 2016." + "\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
            + "restricted by GSA ADP Schedule Contract with Northwind Software." + "\n\n";
    private static final long serialVersionUID = 1L;

    /**
     * The identifier and the title are constants, so instances differ only in project name and
     * resource flag.
     */
    public ReportModel(String projectName, boolean selectionFlag)
    {
        identifier = 118;
        this.projectName = projectName;
        this.allResources = selectionFlag;
    }

    @Override
    public String getTitle()
    {
        return "ProgramsVsAdabas";
    }

    public void loadPropertiesFromFile(String settingsFile)
    {
        // intentionally empty: this report has no settings file
    }

    public void loadPropertiesFromFile(File f)
    {
        // intentionally empty: this report has no settings file
    }
}
