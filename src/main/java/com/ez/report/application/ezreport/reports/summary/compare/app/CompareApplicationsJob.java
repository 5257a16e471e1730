/*
 * Runs the compare applications report. The constructor sets a text label as the initial
 * component. getBuilder creates a fresh CompareActionBuilder for the current project on each call.
 * The inner adapter supplies the tab icon, the tab title and the CSV export action for the viewer.
 */
package com.ez.report.application.ezreport.reports.summary.compare.app;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.summary.compare.AbstractCompareBuilder;
import com.ez.report.application.ezreport.reports.summary.compare.AbstractCompareJob;
import com.ez.report.generation.common.ui.AbstractExportCSVAction;
import com.ez.report.generation.common.ui.PreGeneratedCSVExportAction;
import com.ez.report.generation.common.ui.ReportInfoAdapter;
import com.jasperassistant.designer.viewer.ReportViewer;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;

/**
 * Job for compare applications report.
 */
public class CompareApplicationsJob extends AbstractCompareJob {

   public CompareApplicationsJob(String reportName, EZEntityID id) {
      super(reportName, id);
      // The initial component is a Swing label holding the localized report text.
      initialComponent = new JLabel(Messages.getString(CompareApplicationsJob.class, "report.label"));//$NON-NLS-1$
   }

   /**
    * Constructor.
    * @param id
    */
   public CompareApplicationsJob(EZEntityID id) {
      // Uses a fixed report name for this job.
      this("compare applications report job", id);//$NON-NLS-1$
   }

   @Override
   protected AbstractCompareBuilder getBuilder() {

      // Settings are passed as null. projectName is the job's inherited field, so it must be set
      // before a build.
      AbstractCompareBuilder builder = new CompareActionBuilder(reportName, null, this);
      builder.setProject(projectName);
      return builder;
   }

   @Override
   protected ReportInfoAdapter instantiateInfoAdapter(EZEntityID id) {
      return new EZReportCompareAppsGI(id);
   }

   /**
    * A non-static inner class, so it can read the enclosing job's viewTabLabel for the tab title.
    */
   class EZReportCompareAppsGI extends ReportInfoAdapter {

      public EZReportCompareAppsGI(EZEntityID id) {
         super(id);
      }

      @Override
      public Image getImage() {
         // Loads the icon on the first call only and returns the cached image after that.
         if (image == null) {

            image = Activator.getImageDescriptor("icons/compareApplications.png").createImage(); //$NON-NLS-1$

         }
         return image;
      }

      @Override
      public String getText() {

         // The localized title is formatted with the job's viewTabLabel as its single argument.
         String txt = Messages.getString(CompareApplicationsJob.class, "report.tab.title", new String[] { CompareApplicationsJob.this.viewTabLabel }); //$NON-NLS-1$
         return txt;
      }

      @Override
      protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
         // Uses the CSV export action for pre-generated data.
         return new PreGeneratedCSVExportAction(reportViewer);

      }
   }
}
