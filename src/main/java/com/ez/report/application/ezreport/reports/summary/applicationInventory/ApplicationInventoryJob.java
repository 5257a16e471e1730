/*
 * Runs and presents the application inventory report. The constructor installs an inner
 * report-info adapter that supplies the tab image, tab title and CSV export action, initializes
 * the job for its entity id and shows a text label as the initial component. getBuilder creates a
 * ReportBuilder for the current report name and binds it to the job's project.
 */
package com.ez.report.application.ezreport.reports.summary.applicationInventory;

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
 * Application Inventory job
 * 
 */
public class ApplicationInventoryJob extends EZReportJob {
	
	
	public ApplicationInventoryJob(String jobName, EZEntityID entityId) {
		super(jobName, entityId);
		// graphInfo must exist before the close hook is set on it and before initialize runs.
		graphInfo = new EZReportProgSummGI(id);
		
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(ApplicationInventoryJob.class,"report.label"));//$NON-NLS-1$
	}
	
	public ApplicationInventoryJob(EZEntityID entityId) {
		// Unlike the localized labels, the job name here is a fixed string.
		this("application inventory report job", entityId); //$NON-NLS-1$
	}

	@Override
	protected AbstractBuilder getBuilder() {
		// A new builder is made per call, using the job's current reportName and projectName.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
	
	class EZReportProgSummGI extends ReportInfoAdapter {

		public EZReportProgSummGI(EZEntityID id) {
			super(id);
			
		}
		
		@SuppressWarnings({ "java:S3655", "java:S6437" })
		public Image getImage() {
			// Created on first request and then cached, so the same Image is returned afterwards.
			if(image == null) {
				image = Activator.getImageDescriptor("icons/applicationsInventory.png").createImage();
			}
			return image;
		}

		@SuppressWarnings("java:S6444")
		public String getText() {
			// Fills the localized tab title with the enclosing job's viewTabLabel.
			final String txt = Messages.getString(ApplicationInventoryJob.class, "report.tab.title", new String[]{ApplicationInventoryJob.this.viewTabLabel});   //$NON-NLS-1$
			return txt;
		}
		
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}
}
