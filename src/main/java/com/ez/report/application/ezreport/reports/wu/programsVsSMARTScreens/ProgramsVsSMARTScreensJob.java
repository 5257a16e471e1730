/*
 * Builds the job that produces a Programs vs SMART Screens report. The main constructor creates an
 * inner report-info object for the job's id, registers the job as its close hook, initializes with
 * that id and shows a localized label as the initial component. The one-argument constructor only
 * supplies a localized job name. The inner class provides the tab image, the tab text and the CSV
 * export action, while getBuilder returns a ReportBuilder bound to the job's project.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsSMARTScreens;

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
 * The job created to build a Programs vs SMART Screens report.
 */
public class ProgramsVsSMARTScreensJob extends EZReportJob  {
  public static final String COPYRIGHT =
    "\n\nLicensed Materials - Property of IBM\n5737-B16\n" +
    "© Copyright IBM Corp. 2003, 2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure\n"+
    "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public ProgramsVsSMARTScreensJob(String jobName, EZEntityID entityId) {
		super(jobName, entityId);
		// graphInfo has to exist before the close hook can be set on it. The inner instance also
		// keeps a reference to this job, which getText reads for the tab label.
		graphInfo = new EZReportProgramsVsSMARTScreensGI(id);	
	    graphInfo.setCloseHook(this);
	    initialize(id);
	    initialComponent = new JLabel(Messages.getString(ProgramsVsSMARTScreensJob.class, "report.label"));  
	}
	
	public ProgramsVsSMARTScreensJob(EZEntityID entityId) {
		this(Messages.getString(ProgramsVsSMARTScreensJob.class, "jobName"), entityId);
	}

	class EZReportProgramsVsSMARTScreensGI extends ReportInfoAdapter {
		public EZReportProgramsVsSMARTScreensGI(EZEntityID id) {
			super(id);
		}
	
		public Image getImage() {
			// The image is created on the first call and cached in the field, so later calls
			// return the same instance.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}
			return image;
		}
		
		public String getText() {
			String txt = Messages.getString(ProgramsVsSMARTScreensJob.class, "report.tab.title", new String[] {ProgramsVsSMARTScreensJob.this.viewTabLabel});                                                               
			return txt;
		}
		
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}
		
	}	
	
	@Override
	protected AbstractBuilder getBuilder() 
	{
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}	
}
