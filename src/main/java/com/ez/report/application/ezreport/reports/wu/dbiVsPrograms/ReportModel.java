/*
 * Report model for the dbiVsPrograms report. The constructor sets a fixed report identifier and
 * copies the project name and selection flag into fields inherited from AbstractReport, and
 * getTitle returns a constant title.
 */
package com.ez.report.application.ezreport.reports.wu.dbiVsPrograms;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel
  extends AbstractReport
{
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Initech\n5737-B16\n" +
    "© Copyright Initech Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Initech Ltd.\n\n";
  
  private static final long serialVersionUID = 1L;
  
  public ReportModel(String projectName, boolean selectionFlag)
  {
    this.identifier = 140;
    this.projectName = projectName;
    this.allResources = selectionFlag;
  }
  
  public String getTitle()
  {
    return "dbiVsPrograms";
  }
  
  /**
   * Both loaders are empty, so a settings file or File has no effect on this model.
   */
  public void loadPropertiesFromFile(String settingsFile) {}
  
  public void loadPropertiesFromFile(File f) {}
}
