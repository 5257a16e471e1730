/*
 * Defines the report job that renders the SQL tables versus programs report. Its constructors set
 * up the tab descriptor, call initialize and create the initial label. The inner descriptor class
 * supplies the tab icon, the title and the CSV export action. getBuilder creates the builder for
 * the report name and project held in the job.
 */
package com.ez.report.application.ezreport.reports.wu.sqlTablesVsPrograms;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.generation.common.ui.AbstractExportCSVAction;
import com.ez.report.generation.common.ui.PreGeneratedCSVExportAction;
import com.ez.report.generation.common.ui.ReportInfoAdapter;
import com.jasperassistant.designer.viewer.ReportViewer;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;

public class SQLTablesVsProgramsJob extends EZReportJob
{
  public SQLTablesVsProgramsJob(String name, EZEntityID entityId)
  {
    super(name, entityId);
    // The tab descriptor is created and given this job as its close hook before initialize runs.
    graphInfo = new EZReportSQLTablesVsProgramsGI(id);
    graphInfo.setCloseHook(this);

    initialize(id);
    // controls
    initialComponent = new JLabel(Messages.getString(SQLTablesVsProgramsJob.class, "report.label")); //$NON-NLS-1$
  }

  public SQLTablesVsProgramsJob(EZEntityID entityId)
  {
    // This convenience form takes the job name from the message bundle.
    this(Messages.getString(SQLTablesVsProgramsJob.class, "jobName"), entityId); //$NON-NLS-1$
  }

  /**
   * The class is an inner (non-static) class, so getText can read the enclosing job's
   * viewTabLabel.
   */
  class EZReportSQLTablesVsProgramsGI extends ReportInfoAdapter
  {
    public EZReportSQLTablesVsProgramsGI(EZEntityID id)
    {
      super(id);
    }

    public Image getImage()
    {
      // The icon image is created on first request and cached, so later calls return the same
      // Image instance.
      if (image == null)
      {
        image = Activator.getImageDescriptor("icons/whereused.gif").createImage(); //$NON-NLS-1$
      }
      return image;
    }

    public String getText()
    {
      // The tab title is a message pattern filled with the enclosing job's current view tab label.
      String txt = Messages.getString(SQLTablesVsProgramsJob.class, "report.tab.title", new String[] { SQLTablesVsProgramsJob.this.viewTabLabel });
      return txt;
    }

    protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
    {
      // CSV export for this tab uses the pre-generated export action bound to the given viewer.
      return new PreGeneratedCSVExportAction(reportViewer);
    }
  }

  // --------------------------------------------------------------------------------------------
  // builder code
  // --------------------------------------------------------------------------------------------
  @Override
  protected AbstractBuilder getBuilder()
  {
    // A new builder is made on each call for the job's report name, with null as the second
    // argument, and it is then given the job's project name.
    final AbstractBuilder builder = new ReportBuilder(reportName, null);
    builder.setProject(projectName);
    return builder;
  }

  final public static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

}
