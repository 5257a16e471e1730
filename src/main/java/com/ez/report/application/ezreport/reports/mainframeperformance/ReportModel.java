/*
 * Holds the settings for the mainframe performance report: project name, a selection flag, and
 * optional start and end timestamps stored as properties under the START_DATE and END_DATE keys.
 * ReportBuilder sets the dates from user input and reads them back when it queries.
 */
package com.ez.report.application.ezreport.reports.mainframeperformance;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;

import java.io.File;
import java.sql.Timestamp;

public class ReportModel extends AbstractReport
{
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n\u00a9 Copyright Northwind Software 2003, 2016.\n" +
  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
  "restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";
  
  public static final String START_DATE = "startDate";
  public static final String END_DATE = "endDate";
  
  public ReportModel( String projectName, boolean selectionFlag )
  {
    this.identifier = 60;
    this.projectName = projectName;
    // The flag is recorded, but useAllResources below returns false regardless.
    allResources = selectionFlag;
  }

  @Override
  public String getTitle()
  {
    return Messages.getString( ReportModel.class, "report.title" );
  }

  /**
   * Loading settings from a file does nothing, so dates reach the model only through the setters.
   */
  public void loadPropertiesFromFile( File f )
  {
  }

  public void loadPropertiesFromFile( String settingsFile )
  {
  }
  
  @Override
  public boolean useAllResources()
  {
    return false;
  }

  /**
   * Returns null when no end date was set, which makes ReportBuilder look up the latest date in
   * the database.
   */
  public Timestamp getEndDate()
  {
    return (Timestamp) getProperty( END_DATE );
  }
  /**
   * Returns null when no start date was set, which makes ReportBuilder look up the earliest date
   * in the database.
   */
  public Timestamp getStartDate()
  {
    return (Timestamp) getProperty( START_DATE );
  }

  public void setStartDate(Timestamp value)
  {
    addProperty( START_DATE, value );
  }

  public void setEndDate(Timestamp value)
  {
    addProperty( END_DATE, value );
  }
}
