/*
 * Gives this report its own data-source type by passing the report rows, the per-set property
 * totals and the hide-images flag unchanged to ReportDataSource. It only has a constructor, so all
 * its behavior is inherited. Builder.buildReportDS creates it from resultList and allPrgMap.
 */
package com.ez.report.application.ezreport.reports.wu.setsVsDDCLElements;

import com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms.ReportDataSource;

import java.util.List;
import java.util.Map;

@SuppressWarnings({ "rawtypes" })
public class Datasource extends ReportDataSource {

 public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$ 
	"Licensed Materials - Property of Examplesoft" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"5737-B16" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"\251 Copyright Examplesoft 2003, 2016." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"US Government Users Restricted Rights - Use, duplication or disclosure" + //$NON-NLS-1$
	"\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Examplesoft." + "\n\n"; //$NON-NLS-1$ //$NON-NLS-2$


    public Datasource(List list, Map map, boolean hideImages){
        super(list, map, hideImages);
    }
	
}
