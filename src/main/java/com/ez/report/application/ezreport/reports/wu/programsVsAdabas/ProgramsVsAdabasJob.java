/*
 * Sets up the Adabas usage report as a viewer job, pairing a report-info adapter for the tab with
 * a ReportBuilder that produces the data. The constructors create the adapter, register the job as
 * its close hook, run initialize(id) and show a placeholder label until the report is ready. The
 * adapter supplies the tab icon and title and a CSV export action that uses pre-generated data.
 * The builder fills that data while it collects the report rows.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsAdabas;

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
 * Job class for Where Used report.
 */
public class ProgramsVsAdabasJob extends EZReportJob {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  /**
   * Contructor.
   * 
   * @param name
   * @param entityId
   */
  public ProgramsVsAdabasJob(String name, EZEntityID entityId) {
    super(name, entityId);
    // The adapter is created and hooked before initialize(id) runs, so it exists when
    // initialization starts.
    graphInfo = new EZReportProgramsVsAdabasGI(id);
    graphInfo.setCloseHook(this);
    initialize(id);
    initialComponent = new JLabel(Messages.getString(ProgramsVsAdabasJob.class, "report.label"));
  }

  /**
   * Contructor.
   * 
   * @param entityId
   */
  public ProgramsVsAdabasJob(EZEntityID entityId) {
    // The job name comes from the "jobName" message and is passed to the two-argument constructor.
    this(Messages.getString(ProgramsVsAdabasJob.class, "jobName"), entityId);
  }

  class EZReportProgramsVsAdabasGI extends ReportInfoAdapter {

    /**
     * Contructor.
     * 
     * @param id
     */
    public EZReportProgramsVsAdabasGI(EZEntityID id) {
      super(id);
    }

    @Override
    public Image getImage() {
      if (image == null) {
        // The image is created on the first call and cached in the field, so later calls return
        // the same instance.
        image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
      }
      return image;
    }

    @Override
    public String getText() {
      // The tab title is the "report.tab.title" message with the enclosing job's viewTabLabel
      // filled in as its only argument.
      String txt = Messages.getString(ProgramsVsAdabasJob.class, "report.tab.title",
          new String[] { ProgramsVsAdabasJob.this.viewTabLabel });
      return txt;
    }

    @Override
    protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
      // ReportBuilder writes the CSV rows while it collects data, so the export action works from
      // that pre-generated output.
      return new PreGeneratedCSVExportAction(reportViewer);
    }
    
    
  }

  @Override
  protected AbstractBuilder getBuilder() {
    AbstractBuilder builder;
    // A new builder is created on every call, with null settings and the job's project name.
    builder = new ReportBuilder(reportName, null);
    builder.setProject(projectName);
    return builder;
  }
}
