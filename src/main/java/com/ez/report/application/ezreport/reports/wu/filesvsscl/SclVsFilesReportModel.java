package com.ez.report.application.ezreport.reports.wu.filesvsscl;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * report model for file vs scl reports
 * 
 */
public abstract class SclVsFilesReportModel extends AbstractReport {

    /** serial UID for this class */
    private static final long serialVersionUID = 1L;

    /**
     * constructor
     * 
     * @param indicator
     *            ID of this report
     * @param projectName
     *            ID of the project for which this report was generated
     * @param selectionFlag
     *            the selection flag
     */
    public SclVsFilesReportModel(final int indicator, final String projectName, final boolean selectionFlag) {
        super();
        super.identifier = indicator;
        super.projectName = projectName;
        this.allResources = selectionFlag;
    }

    public void loadPropertiesFromFile(final File f) {
    }

    public void loadPropertiesFromFile(final String settingsFile) {
    }
}
