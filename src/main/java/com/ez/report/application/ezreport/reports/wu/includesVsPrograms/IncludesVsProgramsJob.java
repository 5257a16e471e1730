/*
 * Defines the report job for includes versus programs. The constructor attaches an inner
 * report-info adapter that supplies the tab icon, tab title and CSV export action, then
 * initializes the job and sets a placeholder label as its first component. getBuilder creates the
 * ReportBuilder that produces the report for the current report name and project.
 */
package com.ez.report.application.ezreport.reports.wu.includesVsPrograms;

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

public class IncludesVsProgramsJob extends EZReportJob {
  
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	public IncludesVsProgramsJob(String name, EZEntityID entityId) {
		super(name, entityId);
		// graphInfo is built and given this job as its close hook before initialize(id) runs, so
		// it is in place during initialization.
		graphInfo = new EZReportIncludesVsProgramsGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(IncludesVsProgramsJob.class, "report.label"));
	}
	
	  public IncludesVsProgramsJob(EZEntityID entityId) {
	    // Uses the localized job name as the display name.
	    this(Messages.getString(IncludesVsProgramsJob.class, "jobName"), entityId);
	  }

  class EZReportIncludesVsProgramsGI extends ReportInfoAdapter {
    public EZReportIncludesVsProgramsGI(EZEntityID id) {
      super(id);
    }

    public Image getImage() {
      // The icon is created once and kept in the inherited image field for later calls.
      if (image == null) {
        image =
            Activator.getImageDescriptor("icons/whereused.gif").createImage();
      }
      return image;
    }

    public String getText() {
      // The title message is filled with the enclosing job's viewTabLabel.
      String txt = Messages.getString(IncludesVsProgramsJob.class, "report.tab.title",
          new String[] {IncludesVsProgramsJob.this.viewTabLabel});
      return txt;
    }
    
  	/**
  	 * CSV export uses the pre-generated export action for this viewer.
  	 */
  	protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
  		return new PreGeneratedCSVExportAction(reportViewer);
  }
}
  
	@Override
	protected AbstractBuilder getBuilder() {
		// A new builder is made on each call, and its project is set after construction.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
}
