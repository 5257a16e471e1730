package com.ez.report.application.ezreport.reports.wu.filesVsDDCLElements;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * The Model for 'Files used by DDCL Elements' EZReport.<br>
 * 
 * <p>
 * <b>Title:</b> ReportModel<br>
 */
public class ReportModel extends AbstractReport {

    private static final long serialVersionUID = 2L;

    /**
     * Constructor
     */
    public ReportModel(String project, boolean selectionFlag) {
        this.identifier = 127;
        this.projectName = project;
        this.allResources = selectionFlag;
    }

    @Override
    public String getTitle() {
        return "FilesVSDDCL";
    }

    public void loadPropertiesFromFile(File f) {
        // nothing to do here

    }

    public void loadPropertiesFromFile(String settingsFile) {
        // nothing to do here

    }

}
