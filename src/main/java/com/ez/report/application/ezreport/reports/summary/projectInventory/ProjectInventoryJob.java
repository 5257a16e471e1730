/*
 * Drives generation of the project inventory report. The constructor creates the tab info object,
 * registers this job as its close hook, calls initialize with the inherited id and sets the
 * initial component to a label. getBuilder supplies a ReportBuilder bound to the current project.
 * The inner class supplies the tab image, the title and a CSV export action.
 */
package com.ez.report.application.ezreport.reports.summary.projectInventory;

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
 * Specific job used to drive the Project Inventory report generation.
 * 
 */
public class ProjectInventoryJob extends EZReportJob {

	public ProjectInventoryJob(String jobName, EZEntityID entityId) {
		super(jobName, entityId);
		// Uses the inherited id field, not the entityId parameter, both here and in initialize.
		graphInfo = new EZReportProgSummGI(id);
		graphInfo.setCloseHook(this);

		initialize(id);
		initialComponent = new JLabel(Messages.getString(
			ProjectInventoryJob.class, "report.label"));
	}
	
	public ProjectInventoryJob(EZEntityID entityId) {
		// The job name comes from the externalized messages.
		this(Messages.getString(ProjectInventoryJob.class, "jobName"), entityId);
	}


	@Override
	protected AbstractBuilder getBuilder() {
		// A new builder with no settings string is created on each call.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
	
	/**
	 * Inner class - report info providing the tab image, the tab title and the CSV export action
	 */

	class EZReportProgSummGI extends ReportInfoAdapter {
		public EZReportProgSummGI(EZEntityID id) {
			super(id);
		}

		public Image getImage() {
			// The image is created on first request and then reused from the inherited field.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/applicationsInventory.png").createImage();
			}
			return image;
		}

		public String getText() {
			// The title embeds the enclosing job's viewTabLabel.
			String txt = Messages.getString(ProjectInventoryJob.class, "report.tab.title", new String[] {ProjectInventoryJob.this.viewTabLabel});
			return txt;
		}

		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			// Pairs with ReportBuilder.getDataSource, which writes the CSV file and registers it
			// as an exported file.
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}
}
