package com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecordGroups;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * This class represents the model of "DDCL vs Record Groups" Report
 * 
 *
 */
public class ReportModel extends AbstractReport {
  
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n5737-B16\n" +
                                   "© Copyright Acme Systems 2003, 2016.\n" +
                                   "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
                                   "restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
  
  private static final long serialVersionUID = 1L;
  
  /**
   * Constructor
   * @param projectName - the project name
   * @param selectionFlag - flag for all available resources
   */
  public ReportModel(String projectName, boolean selectionFlag) {
    identifier = 132;

    this.projectName = projectName;
    allResources = selectionFlag;
  }

  /**
   * Retrieves the title of the report
   */
  @Override
  public String getTitle() {
    return "DDCLVsRecordGroups"; //$NON-NLS-1$
  }

  /**
   * Loads the properties which should populate this {@link ReportModel} instance, from the file <code>f</code>.
   * If <code>f</code> is null, default values should be in place.
   */
  public void loadPropertiesFromFile(File f) {}
  
  /**
   * Loads the properties which should populate this {@link ReportModel} instance, from the
   * settings file <code>settingsFile</code>.
   */
  public void loadPropertiesFromFile(String settingsFile) {}

}
