/*
 * Runs the CL files versus CL programs report as a workspace job and describes its result tab. The
 * constructor creates the tab descriptor, registers the job as its close hook, initializes the job
 * and shows a placeholder label until the report is ready. getBuilder then supplies a
 * ReportBuilder for the job's report and project names.
 */
package com.ez.report.application.ezreport.reports.wu.clFilesVsCLPrograms;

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
 * 
 * Job for clFilesVsClPrograms analysis.
 * 
 * 
 */
public class CLFilesVsCLProgramsJob extends EZReportJob {

	public static final String COPYRIGHT = 
			"\n\nLicensed Materials - Property of Examplesoft Ltd." + 
			"\n5737-B16"+
			"\n\u00A9 Copyright Examplesoft Ltd. 2003, 2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or disclosure" + 
			"\nrestricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	public CLFilesVsCLProgramsJob(String jobName, EZEntityID entityId) {
		super(jobName, entityId);
		// Built from the inherited id, so the descriptor and the job refer to the same entity.
		graphInfo = new EZReportCLFilesVsCLProgramsGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(CLFilesVsCLProgramsJob.class, "report.label")); //$NON-NLS-1$
	}

	public CLFilesVsCLProgramsJob(EZEntityID entityId) {
		// Uses the localized job name from the message bundle.
		this(Messages.getString(CLFilesVsCLProgramsJob.class, "jobName"), entityId); //$NON-NLS-1$
	}

	@Override
	protected AbstractBuilder getBuilder() {
		// A new builder is made on each call, so no collected rows or chart maps carry over
		// between calls.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

	class EZReportCLFilesVsCLProgramsGI extends ReportInfoAdapter {
		public EZReportCLFilesVsCLProgramsGI(EZEntityID id) {
			super(id);
		}

		public Image getImage() {
			// The image is created on the first request and cached in the image field for later
			// calls.
			if (image == null)
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage(); //$NON-NLS-1$
			return image;
		}

		public String getText() {
			// Inserts the enclosing job's viewTabLabel into the localized title pattern.
			String txt = Messages.getString(CLFilesVsCLProgramsJob.class, "report.tab.title", new String[] { CLFilesVsCLProgramsJob.this.viewTabLabel }); //$NON-NLS-1$
			return txt;
		}

		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			// Returns a PreGeneratedCSVExportAction for the viewer. The CSV rows themselves are
			// written by ReportBuilder while it collects data.
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}

}
