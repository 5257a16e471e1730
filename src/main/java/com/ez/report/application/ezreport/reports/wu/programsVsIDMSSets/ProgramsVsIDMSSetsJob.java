/*
 * Creates a report job for one entity, backed by an inner report-info adapter that gives the
 * report tab its icon, title and CSV export action, with the job registered as that adapter's
 * close hook. Before the report is ready, the job shows a localized Swing label. getBuilder passes
 * the project name to a ReportBuilder, which collects the data.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets;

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
 * The EZReport Job for WhereUsed
 */
public class ProgramsVsIDMSSetsJob extends EZReportJob {
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of IBM\n" +
		"5737-B16\n" +
		"© Copyright IBM Corp. 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * for the initial label
	 * @param jobName
	 * @param entityId
	 */
	public ProgramsVsIDMSSetsJob(String jobName, EZEntityID entityId) {
		super(jobName, entityId);
		// Uses the inherited id field rather than the entityId parameter, after the super call.
		graphInfo = new EZReportProgramsVsIDMSSetsGI(id);
		((ReportInfoAdapter)graphInfo).setCloseHook(this);
		initialize(id);

		// The placeholder label comes from the "report.label" message.
		initialComponent = new JLabel(Messages.getString(ProgramsVsIDMSSetsJob.class, "report.label"));
	}
	
	/**
	 * @param entityId
	 */
	public ProgramsVsIDMSSetsJob(EZEntityID entityId) {
		// Delegates to the two-argument constructor, using the localized default job name.
		this(Messages.getString(ProgramsVsIDMSSetsJob.class, "jobName"), entityId);
	}


	class EZReportProgramsVsIDMSSetsGI extends ReportInfoAdapter {
		/**
		 * @param id
		 */
		public EZReportProgramsVsIDMSSetsGI(EZEntityID id) {
			super(id);
		}

		public Image getImage() {
			// Creates the image on the first call and caches it in the inherited field, so later
			// calls return the same instance.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}
			return image;
		}

		public String getText() {
			// The tab title message takes viewTabLabel as its only substitution argument.
			String txt = Messages.getString(ProgramsVsIDMSSetsJob.class, "report.tab.title", new String[]{viewTabLabel});
			return txt;
		}

		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			// Export goes through PreGeneratedCSVExportAction, matching the builder, which writes
			// CSV rows while it collects data.
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}

	@Override
	protected AbstractBuilder getBuilder(){
		// The settings argument is null, and the ReportBuilder constructor shown ignores both of
		// its arguments, so only the project set on the next line reaches it.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

}
