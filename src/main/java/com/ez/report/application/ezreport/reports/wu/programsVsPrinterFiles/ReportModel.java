/*
 * A minimal model for this report: it records the project name and the all-resources flag, sets a
 * fixed identifier and title, and ignores any properties file.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsPrinterFiles;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport {
static final public String COPYRIGHT = 
"\n\nLicensed Materials - Property of Example\n5737-B16\n© Copyright Example Corp. 2003, 2016.\n" + 
"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  
  
  private static final long serialVersionUID = 1L;

  public ReportModel(String projectName, boolean selectionFlag) {
    identifier = 110;
    this.projectName = projectName;
    allResources = selectionFlag;
  }
  
  @Override
  public String getTitle() {
    return "ProgramsVsPrinterFiles";
  }
  
  /**
   * Both overloads do nothing, so any settings file passed in is ignored.
   */
  public void loadPropertiesFromFile(File f) {
    // Nothing to do
  }
  
  public void loadPropertiesFromFile(String settingsFile) {
    // Nothing to do
  }

}
