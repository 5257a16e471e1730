/*
 * Report model for the jobs-versus-SQL-tables report. It holds the project name, a fixed numeric
 * identifier and whether all resources were selected. Its title is a constant string, and both
 * properties-file loaders do nothing.
 */
package com.ez.report.application.ezreport.reports.wu.jobsVsSQLTables;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

public class ReportModel extends AbstractReport
{
   public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Sample Vendor\n" + "5737-B16\n" + "\u00A9 Copyright Sample Vendor 2003, 2016.\n"
         + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
   private static final long serialVersionUID = 1L;

   public ReportModel(String projectName, boolean selectionFlag)
   {
      super();
      this.identifier = 134;
      this.projectName = projectName;
      // A true selectionFlag marks the report as covering all resources.
      this.allResources = selectionFlag;
   }

   @Override
   public String getTitle()
   {
      return "JobsVsSQLTables";
   }

   public void loadPropertiesFromFile(String settingsFile)
   {}

   public void loadPropertiesFromFile(File f)
   {}
}
