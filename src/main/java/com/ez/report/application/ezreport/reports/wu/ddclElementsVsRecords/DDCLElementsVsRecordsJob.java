/*
 * Runs the "DDCL using Records" report inside the report viewer framework. The constructor wires
 * graphic info for the report tab, registers the job as its close hook, initializes it and shows a
 * placeholder label. getBuilder then supplies a records ReportBuilder bound to the job's project,
 * and the inner graphic info provides the tab icon, the tab title and a CSV export action working
 * from pre-generated data.
 */
package com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecords;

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
 * "DDCL using Records" report job.
 * 
 * @see DDCLElementsVsRecordsAnalysis
 */
public class DDCLElementsVsRecordsJob extends EZReportJob {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n5737-B16\n" +
                                                    "© Copyright Acme Systems 2003, 2016.\n" +
                                    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
                                          "restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";

  /**
   * Constructor, called by the framework
   */
  public DDCLElementsVsRecordsJob(String name, EZEntityID entityId) {
    super(name, entityId);
    // Built from the inherited id field rather than the entityId argument, after the superclass
    // constructor has run.
    graphInfo = new EZReportDDCLElementsVsRecordsGI(id);
    graphInfo.setCloseHook(this);
    // Called once the graphic info and its close hook are in place.
    initialize(id);
    initialComponent = new JLabel(Messages.getString(DDCLElementsVsRecordsJob.class, "report.label"));
  }
  
  public DDCLElementsVsRecordsJob(EZEntityID entityId) {
    // Uses the localized job name as the default name.
    this(Messages.getString(DDCLElementsVsRecordsJob.class, "jobName"), entityId);
  }

  /**
   * @see com.ez.report.application.viewer.execution.EZReportJob#getBuilder()
   */
  @Override
  protected AbstractBuilder getBuilder() {
    // No settings string is passed; the project is set before the builder is returned.
    AbstractBuilder builder = new ReportBuilder(reportName, null);
    builder.setProject(projectName);
    return builder;
  }
  
  /**
   * Graphic info: specific for "DDCL using Records" report
   */
  class EZReportDDCLElementsVsRecordsGI extends ReportInfoAdapter {
    public EZReportDDCLElementsVsRecordsGI(EZEntityID id) {
      super(id);
    }
    
    /**
     * The icon of the "Where used" graphic info tree
     */
    public Image getImage() {
      // The image is created on first use and cached in the inherited field, so later calls return
      // the same instance.
      if (image == null) {
        image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
      }
      return image;
    }
    
    /**
     * Labeling of the report tab
     */
    public String getText() {
      // The tab label is substituted as the argument of the localized title.
      String txt = Messages.getString(DDCLElementsVsRecordsJob.class, "report.tab.title", new String[]{viewTabLabel});
      return txt;
    }
   
    protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
      return new PreGeneratedCSVExportAction(reportViewer);
    }
  }
  
}
