package com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * The report model for the "IDMS Records - Programs" (usage lists) report.
 *
 */
public class ReportModel extends AbstractReport {
   
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" +
  "5737-B16\n" + 
  "© Copyright IBM Corp. 2003, 2016.\n" +
  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
  "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  /**
   * generated serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /** 
   * The report model constructor.
   * 
   * @param projectName : the name of the EZSource project the report is generated from
   * @param selectionFlag  : true if all resources are selected as inputs, false otherwise
   */
  public ReportModel(String projectName, boolean selectionFlag) {
    super();
    this.identifier = 13;
    this.projectName = projectName;
    this.allResources=selectionFlag;
  }
  
  public String getTitle() {
    return "ProgramsVsIDMSRecords";
  }
  
  public void loadPropertiesFromFile(File f) {}

  public void loadPropertiesFromFile(String settingsFile) {}

}
