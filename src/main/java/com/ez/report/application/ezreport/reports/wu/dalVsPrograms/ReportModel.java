/*
 * Report model for the DAL-versus-programs report. It holds the project name and the selection
 * flag, with identifier 139 and title dalVsPrograms. Neither file-loading method reads anything.
 */
package com.ez.report.application.ezreport.reports.wu.dalVsPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Software Ltd\n" +
    "5737-B16\n" +
    "© Copyright Sample Software Ltd 2003, 2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Sample Software Ltd.\n\n";

  private static final long serialVersionUID = 1L;

  /**
   * ReportBuilder passes the flag from getSelectionFlagFromInputs, and it is stored as
   * allResources.
   */
  public ReportModel(String projectName,boolean selectionFlag) {
    identifier = 139;
    this.projectName = projectName;
    this.allResources = selectionFlag;
  }

  @Override
  public String getTitle() {
    return "dalVsPrograms";
  }

  public void loadPropertiesFromFile(String settingsFile) {
  }

  public void loadPropertiesFromFile(File f) {
  }

}
