/*
 * Runs and shows the network dependency report. The constructors set up an EZReportAAutoGI tab
 * descriptor with this job as its close hook, plus a placeholder label, and getBuilder supplies
 * the ReportBuilder for the current project.
 */
package com.ez.report.application.ezreport.reports.aauto.networkdependency;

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
 * AAuto network dependency report job.
 */
public class NetwDependencyJob extends EZReportJob {

	public NetwDependencyJob(EZEntityID id) {
		this(Messages.getString(NetwDependencyJob.class, "job.name"), id);
	}

	public NetwDependencyJob(String name, EZEntityID id) {
		super(name, id);
		// These steps follow super so that the inherited id can be passed to the tab descriptor
		// and to initialize.
		graphInfo = new EZReportAAutoGI(this.id);
		graphInfo.setCloseHook(this);
		initialize(this.id);
		initialComponent = new JLabel(Messages.getString(NetwDependencyJob.class, "report.label"));
	}

	
	/**
	 * Each call makes a new builder bound to the current reportName and projectName.
	 */
	protected AbstractBuilder getBuilder() {
		AbstractBuilder builder = new ReportBuilder(reportName);
		builder.setProject(projectName);
		return builder;
	}
	
	class EZReportAAutoGI extends ReportInfoAdapter {
		public EZReportAAutoGI(EZEntityID id) {
			super(id);
		}

		@Override
		public Image getImage() {
			// The image is created on first use and cached in image, so later calls reuse it.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/network.png").createImage();
			}
			return image;
		}

		@Override
		public String getText() {
			// The tab text is the localized title filled in with the job's viewTabLabel.
			String txt = Messages.getString(NetwDependencyJob.class, "report.tab.title", new String[]{NetwDependencyJob.this.viewTabLabel});
			return txt;
		}
		
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}
		
	}	
}
