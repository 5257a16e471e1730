package com.ez.report.application.ezreport.reports.wu.ddclElementsVsSets;

import java.util.List;
import java.util.Map;

/**
 * The data-source for the DDCL Elements vs Sets report.<br>
 * Adds nothing to the parent data-source.
 * <p>
 * <b>Title: </b> ReportDataSource<br>
 */
public class ReportDataSource extends com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets.ReportDataSource {

    public ReportDataSource(List list, Map map, boolean hideImg) {
        super(list, map, hideImg);
    }
}
