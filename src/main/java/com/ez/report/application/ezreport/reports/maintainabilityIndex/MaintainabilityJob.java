/*
 * Runs and presents the maintainability report. The constructor installs an inner report-info
 * adapter that supplies the tab image, tab title and CSV export action, then initializes the job
 * for its entity id and shows a text label as the initial component. getBuilder creates a
 * MaintainabilityIdxReportBuilder for the current report name and binds it to the job's project.
 */
package com.ez.report.application.ezreport.reports.maintainabilityIndex;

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
 * Job that prepare a Jasper report.
 */
public class MaintainabilityJob extends EZReportJob {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n"; //$NON-NLS-1$
	
	public MaintainabilityJob(String jobName, EZEntityID entityId) {
		super(jobName, entityId);
		// graphInfo must be assigned before setCloseHook is called on it and before initialize
		// runs for the id.
		graphInfo = new EZReportGI(id);
		
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(MaintainabilityJob.class,"report.label"));
	}
	
	public MaintainabilityJob(EZEntityID entityId) {
		// The job name comes from the localized message bundle rather than a fixed string.
		this(Messages.getString(MaintainabilityJob.class,"jobname"), entityId);
	}

	@Override
	protected AbstractBuilder getBuilder() {
		// A fresh builder is made on each call, using the job's current reportName and
		// projectName.
		AbstractBuilder builder =  new MaintainabilityIdxReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
	
	class EZReportGI extends ReportInfoAdapter {

		public EZReportGI(EZEntityID id) {
			super(id);
			
		}
		
		@SuppressWarnings({ "java:S3655", "java:S6437" })
		public Image getImage() {
			// The image is created once and cached in the field, so later calls return the same
			// Image instance.
			if(image == null) {
				image = Activator.getImageDescriptor("icons/maintainability.png").createImage();
			}
			return image;
		}

		@SuppressWarnings("java:S6444")
		public String getText() {
			// Fills the localized tab title with the enclosing job's viewTabLabel.
			String txt = Messages.getString(MaintainabilityJob.class, "report.tab.title", new String[]{MaintainabilityJob.this.viewTabLabel});   
			return txt;
		}
		
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer viewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}
}
