package com.ez.report.application.ezreport.reports.wu.recordsVsDDCLElements;

import com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms.ReportDataSource;

import java.util.List;
import java.util.Map;

/**
 * Datasource for "Records vs. DDCL Elements" report.
 */
public class Datasource extends ReportDataSource
{
    /** Copyright information **/
    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n"
        + "5737-B16\n"
        + "\u00a9 Copyright IBM Corp. 2003, 2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Constructs the data source
     * 
     * @param list
     *        list with data to use
     * @param allPrgMap
     *        container with all record name to map with data entities
     * @param hideImages
     *        "hide images" property
     */
    public Datasource(List list, Map allPrgMap, boolean hideImages)
    {
        super(list, allPrgMap, hideImages);
    }
}
