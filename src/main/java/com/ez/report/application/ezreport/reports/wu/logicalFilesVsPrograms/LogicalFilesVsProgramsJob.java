/*
 * Runs the report as a workspace job. The constructor creates an inner report-info adapter that
 * gives the report tab its icon, its title and its CSV export action. It registers the job as that
 * adapter's close hook, calls initialize, and sets a text label as the initial component.
 * getBuilder supplies the ReportBuilder that gathers the data, with the project name set on it.
 */
package com.ez.report.application.ezreport.reports.wu.logicalFilesVsPrograms;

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

public class LogicalFilesVsProgramsJob extends EZReportJob {

	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Acme Vendor\n5737-B16\n" +
	    "© Copyright Acme Vendor Ltd. 2003, 2016.\n" +
	    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	    "restricted by GSA ADP Schedule Contract with Acme Vendor Ltd.\n\n";

	public LogicalFilesVsProgramsJob(final String jobName, final EZEntityID entityId) {
		super(jobName, entityId);

		// The adapter is keyed by the inherited id and is created before initialize(id) runs.
		graphInfo = new EZReportLogicalFilesVsProgramsGI(id);
		graphInfo.setCloseHook(this);

		initialize(id);

		initialComponent = new JLabel(Messages.getString(LogicalFilesVsProgramsJob.class, "report.label"));
	}

	public LogicalFilesVsProgramsJob(EZEntityID entityId) {
		// Takes the default job name from the message bundle.
		this(Messages.getString(LogicalFilesVsProgramsJob.class, "jobName"), entityId);
	}

	class EZReportLogicalFilesVsProgramsGI extends ReportInfoAdapter{

		public EZReportLogicalFilesVsProgramsGI(EZEntityID id){
			super(id);
		}

		@Override
		public Image getImage() {
			// The icon is created on the first request and cached in the inherited image field, so
			// later calls return the same Image.
			if (image == null){
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}
			return image;
		}

		@Override
		public String getText() {
			// The tab title is the message pattern with the enclosing job's viewTabLabel filled in
			// as its only argument.
			String txt = Messages.getString(LogicalFilesVsProgramsJob.class,
					"report.tab.title",
					new String[] {LogicalFilesVsProgramsJob.this.viewTabLabel});

			return txt;
		}


		/**
		 * Create CSV export action using preevaluated CSV content
		 */
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer){
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}

	@Override
	protected AbstractBuilder getBuilder() {

		// ReportBuilder's constructor stores neither argument and only resets its model, so the
		// project has to be set separately here.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
}
