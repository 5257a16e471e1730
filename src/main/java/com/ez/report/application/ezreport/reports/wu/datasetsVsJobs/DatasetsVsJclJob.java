/*
 * Background job that shows the datasets versus jobs report. The constructor builds the tab
 * information object (image, title and CSV export) and links it back to this job through a close
 * hook. It then initializes with the entity id and sets a label from the messages as the initial
 * component. getBuilder supplies a ReportBuilder for the report name, bound to the current
 * project.
 */
package com.ez.report.application.ezreport.reports.wu.datasetsVsJobs;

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

/**
 * DatasetsVsJclJob
 * 
 */

public class DatasetsVsJclJob extends EZReportJob {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

  /**
   * Constructor.
   * 
   * @param jobName
   * @param ent1
   */
  public DatasetsVsJclJob(String jobName, EZEntityID ent1) {
    super(jobName, ent1);
    // Uses id, which the superclass constructor has already set.
    graphInfo = new EZReportDatasetVsJobsGI(id);
    graphInfo.setCloseHook(this);
    initialize(id);

    initialComponent = new JLabel(Messages.getString(DatasetsVsJclJob.class, "report.label")); //$NON-NLS-1$
  }

  /**
   * Constructor.
   * 
   * @param ent
   */
  public DatasetsVsJclJob(EZEntityID ent) {
    // Job name comes from the messages when the caller gives none.
    this(Messages.getString(DatasetsVsJclJob.class, "jobName"), ent); //$NON-NLS-1$
  }

  /**
   * Supplies the report tab's image, its title and its CSV export action.
   */
  class EZReportDatasetVsJobsGI extends ReportInfoAdapter {
    public EZReportDatasetVsJobsGI(EZEntityID id) {
      super(id);
    }

    public Image getImage() {
      // Image is created on the first call and cached in the inherited field for later calls.
      if (image == null) {
        image = Activator.getImageDescriptor("icons/whereused.gif").createImage(); //$NON-NLS-1$
      }
      return image;
    }

    public String getText() {
      // Title is the message pattern filled with the job's viewTabLabel.
      String txt = Messages.getString(DatasetsVsJclJob.class, "report.tab.title", //$NON-NLS-1$
              new String[] {DatasetsVsJclJob.this.viewTabLabel});
      return txt;
    }

    protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
      return new PreGeneratedCSVExportAction(reportViewer);
    }
  }

  @Override
  protected AbstractBuilder getBuilder() {
    // Builder is created for reportName with null as its second argument; the project is set just
    // after.
    AbstractBuilder builder = new ReportBuilder(reportName, null);
    builder.setProject(projectName);
    return builder;
  }

}
