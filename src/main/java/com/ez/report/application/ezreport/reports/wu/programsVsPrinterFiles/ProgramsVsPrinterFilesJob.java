/*
 * Runs the report as a workspace job. The constructor creates a report-info adapter that supplies
 * the tab's icon, title and CSV export action, registers this job as the adapter's close hook, and
 * only then calls initialize. getBuilder creates the ReportBuilder that gathers the data for the
 * project. The one-argument constructor looks up the localized job name and delegates.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsPrinterFiles;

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

public class ProgramsVsPrinterFilesJob extends EZReportJob {

  static final public String COPYRIGHT = 
"\n\nLicensed Materials - Property of Example\n5737-B16\n© Copyright Example Corp. 2003, 2016.\n" + 
"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";  

  public ProgramsVsPrinterFilesJob(String name, EZEntityID entityId) {
    super(name, entityId);
    graphInfo = new EZReportProgramsVsPrinterFilesGI(id);
    graphInfo.setCloseHook(this);
    initialize(id);
    // A localized label is set as the job's initial component.
    initialComponent = new JLabel(Messages.getString(ProgramsVsPrinterFilesJob.class, "report.label"));
  }

  public ProgramsVsPrinterFilesJob(EZEntityID entityId) {
    this(Messages.getString(ProgramsVsPrinterFilesJob.class, "jobName"), entityId);
  }

  /**
   * A non-static inner class, so getText can read the enclosing job's viewTabLabel.
   */
  class EZReportProgramsVsPrinterFilesGI extends ReportInfoAdapter {
    
    public EZReportProgramsVsPrinterFilesGI(EZEntityID id) {
      super(id);
    }

    @Override
    public Image getImage() {
      // The icon is created on the first request and cached in the inherited image field; later
      // calls return the same image.
      if (image == null) {
        image = Activator.getImageDescriptor("icons/whereused.gif").createImage(); //$NON-NLS-1$
      }
      return image;
    }

    @Override
    public String getText() {
      // The tab title is the report.tab.title message with the job's viewTabLabel substituted as
      // its single argument.
      String txt = Messages.getString(ProgramsVsPrinterFilesJob.class, "report.tab.title", 
                                      new String [] {ProgramsVsPrinterFilesJob.this.viewTabLabel});
      return txt;
    }
    
    /**
     * Export from the report viewer is bound to a PreGeneratedCSVExportAction for the given
     * viewer.
     */
    protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
      return new PreGeneratedCSVExportAction(reportViewer);
    }
  }

  /**
   * The builder gets a null settings argument, and the job's projectName is set on it before it is
   * returned.
   */
  protected AbstractBuilder getBuilder() {
    AbstractBuilder builder = new ReportBuilder(reportName, null);
    builder.setProject(projectName);
    return builder;
  }

}
