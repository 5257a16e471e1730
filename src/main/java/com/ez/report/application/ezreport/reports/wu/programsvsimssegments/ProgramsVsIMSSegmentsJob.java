/*
 * Runs the Programs Vs IMS Segments report inside the report viewer framework. The constructor
 * wires a nested report-info adapter to the job, initializes the job and shows a placeholder label
 * until output exists. getBuilder supplies a fresh report builder for each run, and the adapter
 * supplies the tab icon, the tab title and CSV export for the viewer.
 */
package com.ez.report.application.ezreport.reports.wu.programsvsimssegments;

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
 * Programs Vs IMS Segment Report job.
 */
public class ProgramsVsIMSSegmentsJob extends EZReportJob {

	/**
	 * Copyright info.
	 */
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Examplesoft\n5737-B16\n© Copyright Examplesoft Inc. 2003, 2017.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Constructor.
	 * 
	 * @param jobName the job's name
	 * @param entityId the model's id
	 */
	public ProgramsVsIMSSegmentsJob(String jobName, EZEntityID entityId) {
		super(jobName, entityId);
		// graphInfo must exist, with this job as its close hook, before initialize(id) runs,
		// because initialization happens with the adapter already assigned.
		graphInfo = new EZReportProgramsVsIMSSegmentsGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);

		// Placeholder component shown before the report has been generated.
		initialComponent = new JLabel(Messages.getString(ProgramsVsIMSSegmentsJob.class, "report.label"));
	}

	/**
	 * Constructor.
	 * 
	 * @param entityId
	 *            model's id
	 */
	public ProgramsVsIMSSegmentsJob(EZEntityID entityId) {
		// The job name comes from the message bundle, so this constructor needs only the entity
		// id.
		this(Messages.getString(ProgramsVsIMSSegmentsJob.class, "jobName"), entityId);
	}

	protected AbstractBuilder getBuilder() {
		// A new builder is created on each call from the current reportName and projectName, so
		// values changed between runs are picked up.
		AbstractBuilder builder = new ProgramsVsIMSSegmentsBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

	class EZReportProgramsVsIMSSegmentsGI extends ReportInfoAdapter {

		/**
		 * Constructor.
		 * 
		 * @param id
		 *            job id
		 */
		public EZReportProgramsVsIMSSegmentsGI(EZEntityID id) {
			super(id);
		}

		public Image getImage() {
			// The icon is created on first request and then cached in the inherited field, so
			// later calls reuse the same Image.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}
			return image;
		}

		public String getText() {
			// Reads viewTabLabel from the enclosing job at call time and passes it as the single
			// substitution argument of the title message.
			String txt = Messages.getString(ProgramsVsIMSSegmentsJob.class, "report.tab.title", new String[] { ProgramsVsIMSSegmentsJob.this.viewTabLabel });
			return txt;
		}

		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			// CSV export uses the pre-generated variant of the export action.
			return new PreGeneratedCSVExportAction(reportViewer);
		}		
	}	
}
