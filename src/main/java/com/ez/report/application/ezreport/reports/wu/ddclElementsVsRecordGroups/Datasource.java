package com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecordGroups;

import com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecords.ReportDataSource;

import java.util.List;
import java.util.Map;

public class Datasource extends ReportDataSource {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n5737-B16\n" +
  "© Copyright Acme Systems 2003, 2016.\n" +
  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
  "restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";

 /**
  * Constructor with input parameters
  * 
  * @param list - the list of result's row
  * @param allPrgMap - the map with all connections link (1:N descendents)
  * @param bHideImg - flag for hide/show images in report
  */
 public Datasource(List list, Map allPrgMap, boolean bHideImg) {
   super(list, allPrgMap, bHideImg);
 }
}
