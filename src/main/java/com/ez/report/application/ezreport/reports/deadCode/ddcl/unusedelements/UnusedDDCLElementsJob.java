/*
 * Runs the unused DDCL elements report as a workspace job. The constructor creates the display
 * info for the report tab, registers the job as its close hook, initializes the job for the entity
 * id and sets a placeholder label. getBuilder gives each run a new UnusedDDCLElementsReportBuilder
 * bound to the current project.
 */
package com.ez.report.application.ezreport.reports.deadCode.ddcl.unusedelements;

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

@SuppressWarnings("rawtypes")
public class UnusedDDCLElementsJob extends EZReportJob {
  public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
      "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
      "5737-B16\n" + //$NON-NLS-1$
      "© Copyright Example Vendor 2003, 2016.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
      "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$
  
  public UnusedDDCLElementsJob(String jobName, EZEntityID entityId) {
    super(jobName, entityId);
    graphInfo = new EZReportUnusedDDCLGI(id);
    graphInfo.setCloseHook(this);
    initialize(id);
    
    initialComponent = new JLabel(Messages.getString(UnusedDDCLElementsJob.class, "report.label"));  //$NON-NLS-1$
  }
  
  public UnusedDDCLElementsJob(EZEntityID entityId) {
    this(Messages.getString(UnusedDDCLElementsJob.class, "jobName"), entityId); //$NON-NLS-1$
  }
  
  @Override
  protected AbstractBuilder getBuilder() {
    // The settings argument is null, and the builder's constructor stores neither argument; only
    // setProject configures it.
    AbstractBuilder builder = new UnusedDDCLElementsReportBuilder(reportName, null);
    builder.setProject(projectName);
    return builder;
  }

  /**
   * Display info for the report tab: the deadcode icon is created on the first request and reused
   * after that, and the tab title embeds the enclosing job's viewTabLabel. CSV export goes through
   * PreGeneratedCSVExportAction.
   */
  class EZReportUnusedDDCLGI extends ReportInfoAdapter {
    public EZReportUnusedDDCLGI(EZEntityID id) {
      super(id);
    }

    public Image getImage() {
      if (image == null) {
        image = Activator.getImageDescriptor("icons/deadcode.gif").createImage(); //$NON-NLS-1$
      }
      return image;
    }
    
    public String getText() {
      String txt = Messages.getString(UnusedDDCLElementsJob.class, 
          "report.tab.title", new String[] {UnusedDDCLElementsJob.this.viewTabLabel});
      return txt;
    }
    
    protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
      return new PreGeneratedCSVExportAction(reportViewer);
    }
  }
}
