/*
 * Describes the programs-versus-files report as a report model with identifier 7 and a fixed
 * title, recording the project and whether all resources are used.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsFiles;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ProgramsVSFilesReport extends AbstractReport {
    /**
     * Default serial version UID
     */
    private static final long serialVersionUID = 1L;

    public ProgramsVSFilesReport(String projectName, boolean selectionFlag) {
        this.identifier = 7;
        this.projectName = projectName;
        this.allResources = selectionFlag;
    }

    @Override
    public String getTitle() {
        return "ProgramsVSFiles";
    }

    /**
     * Both loaders ignore their argument, so settings files do not change this report.
     */
    public void loadPropertiesFromFile(File f) {
    }

    public void loadPropertiesFromFile(String settingsFile) {
    }
}
