/*
 * IDMSX variant of the records-vs-programs model with its own title and identifier.
 */
package com.ez.report.application.ezreport.reports.wu.idmsxRecordsVsPrograms;

public class ReportModel extends com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms.ReportModel {

    private static final long serialVersionUID = 1L;

    @Override
    public String getTitle() {
        return "IDMSXRecordVsPrograms";
    }

    public ReportModel(String projectName, boolean allResources) {
        super(projectName, allResources);
        // Set after the super constructor, so this value replaces any identifier assigned there.
        this.identifier = 1014;
    }

}
