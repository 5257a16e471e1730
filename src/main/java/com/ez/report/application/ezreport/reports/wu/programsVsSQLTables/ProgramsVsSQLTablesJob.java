package com.ez.report.application.ezreport.reports.wu.programsVsSQLTables;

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
 * Defines Programs vs SQL Tables report's job behavior.
 * 
 * 
 */
public class ProgramsVsSQLTablesJob extends EZReportJob {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor Ltd.\n5737-B16\n"
      + "© Copyright Sample Vendor Ltd. 2003, 2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
      + "restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";

  /**
   * Constructor related to initial graph info
   * 
   * @param jobName
   *          name of the job
   * @param id
   *          id of the entity using this job
   */
  public ProgramsVsSQLTablesJob(String jobName, EZEntityID id) {
    super(jobName, id);
    graphInfo = new EZReportProgramsVsSQLTablesGI(id);
    graphInfo.setCloseHook(this);
    initialize(id);
    initialComponent = new JLabel(Messages.getString(ProgramsVsSQLTablesJob.class, "report.label"));
  }

  /**
   * Constructor related to initial graph info
   * 
   * @param id
   *          id of the entity using this job
   */
  public ProgramsVsSQLTablesJob(EZEntityID id) {
    this(Messages.getString(ProgramsVsSQLTablesJob.class, "jobName"), id);
  }

  /**
   * Specific ReportInfoAdapter
   */
  class EZReportProgramsVsSQLTablesGI extends ReportInfoAdapter {

    /**
     * Instantiates a new EZ report Programs vs SQL Tables graph info.
     * 
     * @param id
     *          the id
     */
    public EZReportProgramsVsSQLTablesGI(EZEntityID id) {
      super(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Image getImage() {
      if (image == null) {
        image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
      }
      return image;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getText() {
      String txt =
          Messages.getString(ProgramsVsSQLTablesJob.class, "report.tab.title",
              new String[] { ProgramsVsSQLTablesJob.this.viewTabLabel });
      return txt;
    }

    @Override
    protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
      return new PreGeneratedCSVExportAction(reportViewer);
    }
  }

  @Override
  protected AbstractBuilder getBuilder() {
    AbstractBuilder builder = new ReportBuilder(reportName, null);
    builder.setProject(projectName);

    return builder;
  }
}
