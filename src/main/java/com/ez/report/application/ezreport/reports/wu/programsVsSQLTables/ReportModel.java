/*
 * Describes the report for the builder: it fixes identifier 104, keeps the project name and stores
 * the selection flag as allResources, which the builder negates when it creates its collector. The
 * title is a fixed string, and both loaders do nothing, so no settings are ever read from a file.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsSQLTables;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * Used SQL Tables report model
 * 
 * 
 */
public class ReportModel extends AbstractReport {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor Ltd.\n5737-B16\n"
      + "© Copyright Sample Vendor Ltd. 2003, 2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
      + "restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";

  private static final long serialVersionUID = 1L;

  public ReportModel(String projectName, boolean selectionFlag) {
    super();
    identifier = 104;
    this.projectName = projectName;
    allResources = selectionFlag;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ez.report.application.model.AbstractReport#getTitle()
   */

  @Override
  public String getTitle() {
    return "ProgramsVsSQLTables";
  }

  public void loadPropertiesFromFile(String settingsFile) {
    // nothing to load
  }

  public void loadPropertiesFromFile(File f) {
    // nothing to load
  }
}
