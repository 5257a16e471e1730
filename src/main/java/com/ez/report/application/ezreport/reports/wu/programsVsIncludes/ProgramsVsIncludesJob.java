/*
 * Runs the programs-versus-includes report as a workspace job. The constructor sets up the tab
 * info object and a placeholder label before the report is built. The inner class supplies the
 * tab's icon, title and CSV export action. getBuilder hands the framework a new report builder for
 * the current project.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIncludes;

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
 * Generic job for all the Programs vs Include reports.
 *
 */
public class ProgramsVsIncludesJob extends EZReportJob
{
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n\u00a9 Copyright Example Vendor 2003, 2016.\nAll Rights Reserved.\n\n";
  
  public ProgramsVsIncludesJob(String jobName, EZEntityID entityId)
  {
    super(jobName, entityId);
    
    // The close hook lets the tab info notify this job when the view closes; initialize is called
    // only after graphInfo exists.
    this.graphInfo = new EZReportProgramsVsIncludesGI(this.id);
    this.graphInfo.setCloseHook(this);
    this.initialize(this.id);
    // Placeholder shown until the generated report replaces it.
    this.initialComponent = new JLabel(Messages.getString(ProgramsVsIncludesJob.class, "report.label"));
  }
  
  public ProgramsVsIncludesJob(EZEntityID entityId)
  {
    this(Messages.getString(ProgramsVsIncludesJob.class, "jobName"), entityId);
  }
  
  class EZReportProgramsVsIncludesGI extends ReportInfoAdapter
  {
    public EZReportProgramsVsIncludesGI(EZEntityID id) 
    {
      super(id);
    }
   
    public Image getImage()
    {
      // The icon is created once and cached in the inherited field, so later calls return the same
      // image.
      if (this.image == null)
      {
        this.image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
      }
      
      return this.image;
    }

    public String getText()
    {
      // The tab title is a localized pattern filled with the job's viewTabLabel.
      String txt = Messages.getString(ProgramsVsIncludesJob.class, "report.tab.title", new String[]{ProgramsVsIncludesJob.this.viewTabLabel});
      return txt;
    }
    
    protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
    {
      // Uses the export action for CSV data that already exists, which fits the builder writing
      // CSV rows while it collects data.
      return new PreGeneratedCSVExportAction(reportViewer);
    }
    
  }

  @Override
  protected AbstractBuilder getBuilder()
  {
    // Each call creates a fresh builder; the settings argument is passed as null.
    AbstractBuilder builder = new ProgramsVSIncludesReportBuilder(this.reportName, null);
    builder.setProject(this.projectName);
    
    return builder;
  }
  
}
