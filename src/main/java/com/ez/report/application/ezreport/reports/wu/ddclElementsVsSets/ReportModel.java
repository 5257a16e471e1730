package com.ez.report.application.ezreport.reports.wu.ddclElementsVsSets;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * The Model for 'DDCL Elements vs Sets' EZReport.<br>
 * 
 * <p>
 * <b>Title:</b> ReportModel<br>
 */
public class ReportModel extends AbstractReport {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public ReportModel(String projectName, boolean selectionFlag) {
        this.identifier = 130;
        this.projectName = projectName;
        this.allResources = selectionFlag;
    }

    @Override
    public String getTitle() {
        return "DDCLVsSets";
    }

    public void loadPropertiesFromFile(File f) {
        // nothing to do here

    }

    public void loadPropertiesFromFile(String settingsFile) {
        // nothing to do here

    }

}
