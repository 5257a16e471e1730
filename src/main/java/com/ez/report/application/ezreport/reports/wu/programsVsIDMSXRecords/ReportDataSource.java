/*
 * Data source that passes its list, program map and image flag unchanged to the
 * programs-versus-IDMS-records data source and adds nothing.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSXRecords;

import java.util.List;
import java.util.Map;

public class ReportDataSource extends com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords.ReportDataSource
{
    public ReportDataSource(List list, Map allPrgMap, boolean hideImg)
    {
        super(list, allPrgMap, hideImg);
    }

}
