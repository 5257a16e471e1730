/*
 * Workspace job that shows the jobs-versus-SQL-tables report. Its constructor wires a report-info
 * adapter that supplies the tab image, the tab title and the CSV export, and it sets a plain label
 * as the initial component. getBuilder supplies the builder that fetches and shapes the data.
 */
package com.ez.report.application.ezreport.reports.wu.jobsVsSQLTables;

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

public class JobsVsSQLTablesJob extends EZReportJob
{
   public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Sample Vendor\n" + "5737-B16\n"
         + "\u00A9 Copyright Sample Vendor 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

   public JobsVsSQLTablesJob(String name, EZEntityID entityId)
   {
      super(name, entityId);
      // graphInfo is created with this job as its close hook before initialize runs with the
      // entity id.
      graphInfo = new EZReportJobsVsSQLTablesGI(id);
      graphInfo.setCloseHook(this);
      initialize(id);
      initialComponent = new JLabel(Messages.getString(JobsVsSQLTablesJob.class, "report.label"));
   }

   /**
    * Uses the localized job name from the message bundle.
    */
   public JobsVsSQLTablesJob(EZEntityID entityId)
   {
      this(Messages.getString(JobsVsSQLTablesJob.class, "jobName"), entityId);
   }

   /**
    * Report-info adapter that supplies the tab's icon, title and CSV export action.
    */
   class EZReportJobsVsSQLTablesGI extends ReportInfoAdapter
   {
      public EZReportJobsVsSQLTablesGI(EZEntityID id)
      {
         super(id);
      }

      public Image getImage()
      {
         // The image is created on the first request and cached in the field.
         if(image == null)
         {
            image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
         }
         return image;
      }

      @Override
      public String getText()
      {
         // The tab title is filled in with the outer job's view tab label.
         String txt = Messages.getString(JobsVsSQLTablesJob.class, "report.tab.title", new String[] { JobsVsSQLTablesJob.this.viewTabLabel });
         return txt;
      }

      /**
       * Exports go through the pre-generated CSV export action for this viewer.
       */
      protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
      {
         return new PreGeneratedCSVExportAction(reportViewer);
      }
   }

   @Override
   protected AbstractBuilder getBuilder()
   {
      // Resolves to the ReportBuilder in this package, with null settings and the job's project
      // name.
      AbstractBuilder builder = new ReportBuilder(reportName, null);
      builder.setProject(projectName);
      return builder;
   }
}
