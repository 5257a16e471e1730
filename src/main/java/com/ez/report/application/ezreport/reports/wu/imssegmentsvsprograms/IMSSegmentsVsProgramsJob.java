/*
 * Runs the IMS segments versus programs report as a workspace report job and describes its tab in
 * the viewer. Each call to getBuilder creates a new report builder for the job's project. The
 * nested info adapter supplies the tab's icon and title, and chooses an export action that uses
 * the CSV written while the report was built.
 */
package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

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

public class IMSSegmentsVsProgramsJob extends EZReportJob {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2017.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.";

	public IMSSegmentsVsProgramsJob(EZEntityID entityId) {
		this(Messages.getString(IMSSegmentsVsProgramsJob.class, "jobName"), //$NON-NLS-1$
				entityId);
		
	}

	public IMSSegmentsVsProgramsJob(String title, EZEntityID entityId) {
		super(title, entityId);
		// The info adapter is created and given this job as its close hook before initialize runs,
		// using the id set by the parent constructor.
		graphInfo = new EZReportIMSSegmentsVsProgramsGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		// Placeholder label shown until the report content is available.
		initialComponent = new JLabel(Messages.getString(IMSSegmentsVsProgramsJob.class, "report.label")); //$NON-NLS-1$
	}

	@Override
	protected AbstractBuilder getBuilder() {
		// The builder gets no settings string, and the project is set after construction.
		AbstractBuilder builder = new IMSSegmentsVsProgramsReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

	@Override
	public void closing() {
		// Drops references to the report and the shell before the parent's closing logic runs.
		report = null;
		shell = null;
		super.closing();
	}

	class EZReportIMSSegmentsVsProgramsGI extends ReportInfoAdapter {
		public EZReportIMSSegmentsVsProgramsGI(EZEntityID id) {
			super(id);
		}

		public Image getImage() {
			// The image is created on first use and then cached in the adapter, so later calls
			// return the same instance.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage(); //$NON-NLS-1$
			}

			return image;
		}

		public String getText() {
			// The tab title is a message that has the owning job's view tab label filled in.
			String txt = Messages.getString(IMSSegmentsVsProgramsJob.class, "report.tab.title", new String[] { IMSSegmentsVsProgramsJob.this.viewTabLabel }); //$NON-NLS-1$
			return txt;
		}
		
		/**
		 * Instantiate proper CSV export action
		 * 
		 * @param reportViewer
		 */
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			// Exports the CSV that was already written during generation, rather than building it
			// from the viewer's content.
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}
}
