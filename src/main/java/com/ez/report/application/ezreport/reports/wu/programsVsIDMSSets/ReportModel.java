/*
 * Report model whose constructor records the project name and the all-resources selection flag,
 * and sets identifier 11. getTitle returns a fixed title string, and both loadPropertiesFromFile
 * overloads do nothing.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport
{
    public static final String COPYRIGHT =
        "\n\n" + "Licensed Materials - Property of IBM\n" + "5737-B16\n" +
        "© Copyright IBM Corp. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = 1L;

    public ReportModel(String aProject, boolean selAllRes)
    {
        identifier = 11;
        projectName = aProject;
        allResources = selAllRes;
    }

    @Override
    public String getTitle()
    {
        return "ProgramsVsIDMSSet";
    }

    public void loadPropertiesFromFile(File file)
    {
    }

    public void loadPropertiesFromFile(String filePath)
    {
    }
}
