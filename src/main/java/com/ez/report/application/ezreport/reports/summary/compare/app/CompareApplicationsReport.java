package com.ez.report.application.ezreport.reports.summary.compare.app;

import com.ez.report.application.ezreport.reports.summary.compare.projects.CompareProjectsReport;

import java.io.File;

/**
 * Inherits all features from {@link CompareProjectsReport}.<br>
 * It stores the name of the first/second application.
 */
public class CompareApplicationsReport extends CompareProjectsReport {
   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                           "© Copyright Example Vendor Ltd. 2003, 2016.\n" + //$NON-NLS-1$
                                           "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
                                           "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n"; //$NON-NLS-1$
   private static final long serialVersionUID = 1L;

   /** the name of the first application */
   private String firstApp;
   /** the name of the second application */
   private String secondApp;

   /**
    * Constructs a report for compare applications.
    * @param firstApp the first application to be compared
    * @param secondApp the second application to be compared
    */
   public CompareApplicationsReport(String firstProject, String secondProject, String firstApp, String secondApp) {
      super(firstProject, secondProject);
      identifier = 202;
      this.firstApp = firstApp;
      this.secondApp = secondApp;
   }

   /**
    * @return the name of the second application
    */
   public String getSecondApplication() {
      return secondApp;
   }

   /**
    * @return the name of the first application
    */
   public String getFirstApplication() {
      return firstApp;
   }

   @Override
   public String getTitle() {
      return "CompareApplicationsReport"; //$NON-NLS-1$
   }

   @Override
   public void loadPropertiesFromFile(File f) {

   }

   @Override
   public void loadPropertiesFromFile(String settingsFile) {
   }

}
