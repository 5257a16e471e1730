/*
 * Runs the DAL-versus-programs report as a workspace job. The constructor creates a report info
 * object that supplies the tab icon, the tab text and the CSV export action, and registers the job
 * as that object's close hook. It then initializes the job and sets a text label as the initial
 * component. getBuilder creates the ReportBuilder that computes the report data.
 */
package com.ez.report.application.ezreport.reports.wu.dalVsPrograms;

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

/*
 * Job class for Used DAL report
 */
public class DALVsProgramsJob extends EZReportJob {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Software Ltd\n" +
  	"5737-B16\n" +
  	"© Copyright Sample Software Ltd 2003, 2016.\n" +
  	"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
  	"restricted by GSA ADP Schedule Contract with Sample Software Ltd.\n\n";

  public DALVsProgramsJob(final String name, final EZEntityID entityId) {
    super(name, entityId);
    
    graphInfo = new EZReportSQLTablesVsProgramsGI(id);
    graphInfo.setCloseHook(this);
    
    initialize(id);
    initialComponent = new JLabel(Messages.getString(DALVsProgramsJob.class, "report.label"));
   
  }

  /**
   * Uses the localized job name from the message bundle.
   */
  public DALVsProgramsJob(final EZEntityID entityId) {
    this( Messages.getString(DALVsProgramsJob.class, "jobName"), entityId );
  }

  class EZReportSQLTablesVsProgramsGI extends ReportInfoAdapter {
    public EZReportSQLTablesVsProgramsGI(final EZEntityID id) {
      super(id);
    }
    
    /**
     * Creates the icon on first use and keeps it in the inherited field, so later calls return the
     * same image.
     */
    public Image getImage() {
      if (image == null) {
        image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
      }
      return image;
    }
    
    public String getText() {
      // Inserts the view tab label into the localized tab title.
      String txt = Messages.getString(DALVsProgramsJob.class, "report.tab.title", new String[] { viewTabLabel });
      return txt;
    }

    @Override
    protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
      // Uses the pre-generated CSV export; ReportBuilder writes its rows to a CSV writer while it
      // collects the data.
      return new PreGeneratedCSVExportAction(reportViewer);
    }
  
  }

  @Override
  protected AbstractBuilder getBuilder() {
    // Makes a new builder on each call, with null settings; only the project name is set on it.
    AbstractBuilder builder = new ReportBuilder(reportName, null);
    builder.setProject(projectName);
    return builder;
  }

}
