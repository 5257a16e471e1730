package com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecords;

import java.util.List;
import java.util.Map;

public class ReportDataSource extends com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords.ReportDataSource {

 /**
  * Constructor with input parameters
  * 
  * @param list - the list of result's row
  * @param allPrgMap - the map with all connections link (1:N descendents)
  * @param bHideImg - flag for hide/show images in report
  */
 public ReportDataSource(List list, Map allPrgMap, boolean bHideImg) {
   super(list, allPrgMap, bHideImg);
 }
 

}
