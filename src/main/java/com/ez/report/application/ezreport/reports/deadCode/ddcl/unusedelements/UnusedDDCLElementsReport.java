/*
 * Report model for unreferenced DDCL elements. It records the project and whether all resources
 * were selected, and it carries the fixed identifier 18 and a fixed title. Neither file-loading
 * overload reads any properties.
 */
package com.ez.report.application.ezreport.reports.deadCode.ddcl.unusedelements;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class UnusedDDCLElementsReport extends AbstractReport {
  public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
      "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
      "5737-B16\n" + //$NON-NLS-1$
      "© Copyright Example Vendor 2003, 2016.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
      "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$
  private static final long serialVersionUID = 1L;

  /**
   * selectionFlag is stored as allResources; UnusedDDCLElementsReportBuilder passes its
   * getSelectionFlagFromInputs result here.
   */
  public UnusedDDCLElementsReport(String projectName, boolean selectionFlag) {
    identifier = 18;
    this.projectName = projectName;
    this.allResources = selectionFlag;
  }
  
  @Override
  public String getTitle() {
    return "UnreferencedDDCLElements"; //$NON-NLS-1$
  }

  public void loadPropertiesFromFile(File f) {
  }

  public void loadPropertiesFromFile(String settingsFile) {
  }
}
