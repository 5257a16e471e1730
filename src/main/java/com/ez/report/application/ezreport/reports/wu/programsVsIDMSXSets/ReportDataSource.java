/*
 * Data source for IDMSX sets that passes the result list, program map and image flag unchanged to
 * the IDMS-sets data source.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSXSets;

import java.util.List;
import java.util.Map;

public class ReportDataSource extends com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets.ReportDataSource {

	public ReportDataSource(List list, Map map, boolean hideImg) {
		super(list, map, hideImg);
	}	
}
