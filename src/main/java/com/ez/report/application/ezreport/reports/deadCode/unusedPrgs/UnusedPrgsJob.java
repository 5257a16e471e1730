/*
 * Runs the unused-programs report and presents it in a view tab. The constructor creates the tab's
 * info adapter and registers the job as its close hook. It then initializes the job and shows a
 * text label until the report is ready. The inner adapter supplies the tab icon, the title and the
 * CSV export action. getBuilder creates the builder that produces the report for the current
 * project.
 */
package com.ez.report.application.ezreport.reports.deadCode.unusedPrgs;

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

public class UnusedPrgsJob extends EZReportJob {
	
	public static final String COPYRIGHT ="\n\nLicensed Materials - Property of Acme Systems Inc." +
										  "\n5737-B16" +
										  "\n© Copyright Acme Systems Inc. 2003, 2016." +
										  "\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
										  "\nrestricted by GSA ADP Schedule Contract with Acme Systems Inc." +
										  "\n\n";
	
	public UnusedPrgsJob(String name, EZEntityID entityId) {
		super(name, entityId);		
		// id is the inherited field, not the entityId parameter. The graph info and initialize
		// both use it after the super call.
		graphInfo = new EZReportUnusedPrgGI(id);
		graphInfo.setCloseHook(this);
		this.initialize(id);
		this.initialComponent = new JLabel(Messages.getString(UnusedPrgsJob.class, "report.label")); //$NON-NLS-1$
	}
	
	public UnusedPrgsJob(EZEntityID entityId){
		// The job name comes from the localized jobName message.
		this(Messages.getString(UnusedPrgsJob.class, "jobName"), entityId); //$NON-NLS-1$
	}
	
	
	class EZReportUnusedPrgGI extends ReportInfoAdapter {
		
		public EZReportUnusedPrgGI(EZEntityID id) {
			super(id);
		}		
		
		@Override
		public Image getImage() {
			// The icon is created on the first call and cached in the inherited image field, so
			// later calls return the same Image.
			if(image == null){
				image = Activator.getImageDescriptor("icons/deadcode.gif").createImage(); //$NON-NLS-1$
			}
			return image;
		}
		
		
		@Override
		public String getText() {
			// The title message gets the enclosing job's viewTabLabel as its only argument.
			String txt = Messages.getString(UnusedPrgsJob.class, "report.tab.title", new String[]{UnusedPrgsJob.this.viewTabLabel}); //$NON-NLS-1$
			return txt;
		}
		
		/**
		 * Return the action responsible with the CSV export.
		 */
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer viewer) {
			// Export uses a PreGeneratedCSVExportAction built on the adapter's reportViewer field.
			return new PreGeneratedCSVExportAction(reportViewer);
		}

	}
	

	@Override
	protected AbstractBuilder getBuilder() {
		// The builder receives the report name and null, and is then bound to this job's project
		// name.
		AbstractBuilder builder = new UnusedPrgsReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

}
