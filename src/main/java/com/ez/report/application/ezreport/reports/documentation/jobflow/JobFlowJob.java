/*
 * Defines the workspace job that shows the job flow report. Its graph info gives the job icon, the
 * tab title and a pre-generated CSV export action. The job starts with a text label as its
 * component, and getBuilder creates a ViewerReportBuilder for the current report name and project.
 */
package com.ez.report.application.ezreport.reports.documentation.jobflow;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.EzReportInfoAdapter;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.generation.common.ui.AbstractExportCSVAction;
import com.ez.report.generation.common.ui.PreGeneratedCSVExportAction;
import com.jasperassistant.designer.viewer.ReportViewer;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;

public class JobFlowJob extends EZReportJob {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" +
			  "5737-B16\n"  + 
			  "© Copyright IBM Corp. 2003, 2016.\n" + 
			  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			  "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public JobFlowJob(String name, EZEntityID entityId) {
		super(name, entityId);
		// graphInfo is created, with this job as its close hook, before initialize(id) runs.
		graphInfo = new EZReportJobflowPerformanceGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(JobFlowJob.class, "report.label"));
	}

	public JobFlowJob(EZEntityID entityId) {
		this(Messages.getString(JobFlowJob.class, "jobName"), entityId);
	}

	class EZReportJobflowPerformanceGI extends EzReportInfoAdapter {
		public EZReportJobflowPerformanceGI(EZEntityID id) {
			super(id);
		}

		public Image getImage() {
			// Creates the icon image on first use and then returns the cached one.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/job.png").createImage();
			}
			return image;
		}

		public String getText() {
			// Formats the tab title with the enclosing job's viewTabLabel.
			String txt = Messages.getString(JobFlowJob.class, "report.tab.title", new String[] { JobFlowJob.this.viewTabLabel });
			return txt;
		}

		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			// Supplies PreGeneratedCSVExportAction as the viewer's CSV export.
			return new PreGeneratedCSVExportAction(reportViewer);
		}

	}

	@Override
	protected AbstractBuilder getBuilder() {
		// A new builder is created on each call, and the job's project name is set on it.
		AbstractBuilder builder = new ViewerReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

}
