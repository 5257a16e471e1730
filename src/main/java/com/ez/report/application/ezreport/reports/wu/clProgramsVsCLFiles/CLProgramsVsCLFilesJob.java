/*
 * Runs the report and describes its tab in the viewer. The constructor first creates the tab info
 * object, then registers the job as its close hook, calls initialize, and sets a message label as
 * the initial component. getBuilder makes a fresh ReportBuilder for the current report and project
 * on each call. The inner class gives the tab a cached icon and a title built from the job's tab
 * label. It also swaps in the restricted CSV export action.
 */
package com.ez.report.application.ezreport.reports.wu.clProgramsVsCLFiles;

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
 * Job for CLProgramsVsCLFiles report 
 * 
 */
public class CLProgramsVsCLFilesJob extends EZReportJob {

	/**
	 * COPYRIGHT STATEMENT
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5737-B16\n\u00a9 Copyright Northwind Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Systems.\n\n"; 

	/**
	 * constructor
	 * @param name job name
	 * @param entityId id entity item
	 */
	public CLProgramsVsCLFilesJob(String name, EZEntityID entityId) {
		super(name, entityId);
		// The tab info is created with the same id passed to super, and the job is set as its
		// close hook before initialize(id) runs.
		graphInfo = new EZReportCLProgramsVsCLFilesGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		
		initialComponent = new JLabel(Messages.getString(CLProgramsVsCLFilesJob.class, "report.label"));
	}
	
	public CLProgramsVsCLFilesJob(EZEntityID id) {
		// The job name is read from the "jobName" message.
		this(Messages.getString(CLProgramsVsCLFilesJob.class, "jobName"), id);
	}


	@Override
	protected AbstractBuilder getBuilder() {
		// A new builder is made on each call. The second constructor argument is null.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		// set project name!!!!!
		builder.setProject(projectName);
		return builder;
	}
	
	class EZReportCLProgramsVsCLFilesGI extends ReportInfoAdapter {
		// custom label name/item
		public EZReportCLProgramsVsCLFilesGI(EZEntityID id) {
			super(id);
		}
		
		public Image getImage() {
			// The image is created only on the first call and stored in the field. Later calls
			// return the same instance.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage(); //$NON-NLS-1$
			}
			return image;
		}

		public String getText() {
			// Fills the "report.tab.title" message with the enclosing job's viewTabLabel.
			String txt = Messages.getString(CLProgramsVsCLFilesJob.class, "report.tab.title", new String[] {CLProgramsVsCLFilesJob.this.viewTabLabel});
			return txt;
		}
		
		/**
		 * for special case of pre-generated reports, the CSV export will be replaced with a restricted action
		 * (that cannot call the ReportBuilder)
		 */
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}	
	}
	
}
