/*
 * Model that inherits the records report model, replaces its identifier with 1013, and returns its
 * own fixed title.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSXRecords;

public class ReportModel extends com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords.ReportModel
{
    private static final long serialVersionUID = 1L;

    public ReportModel(String aProject, boolean aAllResources)
    {
        super(aProject, aAllResources);
        // Set after super, so it overrides whatever identifier the parent constructor assigned.
        identifier = 1013;
    }

    @Override
    public String getTitle()
    {
        return "ProgramsVsIDMSXRecords";
    }

}
