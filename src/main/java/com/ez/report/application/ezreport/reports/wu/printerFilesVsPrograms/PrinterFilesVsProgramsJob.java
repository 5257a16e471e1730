/*
 * Runs the "Printer Files vs. Programs" report as a workspace job. The constructor creates an
 * inner report-info adapter that supplies the tab icon, the tab title and the CSV export action,
 * and links that adapter back to the job through the close hook. It then initializes the job with
 * the entity id and shows a placeholder label until the report exists. getBuilder creates a new
 * ReportBuilder on each call, bound to the job's report and project names.
 */
package com.ez.report.application.ezreport.reports.wu.printerFilesVsPrograms;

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
 * Job for the "Printer Files vs. Programs" report.
 */
public class PrinterFilesVsProgramsJob extends EZReportJob
{
	public static final String COPYRIGHT =
		  "\n\nLicensed Materials - Property of Acme Software\n5737-B16"
				+ "\n\u00A9 Copyright Acme Software 2003, 2016."
				+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
				+ "\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	public PrinterFilesVsProgramsJob(String jobName, EZEntityID id)
	{
		super(jobName, id);

		// graphInfo and its close hook are set up before initialize(id) runs.
		graphInfo = new EZReportPrinterFilesVsProgramsGI(id);
		graphInfo.setCloseHook(this);

		initialize(id);

		// The placeholder is a plain Swing label holding the localized report label.
		initialComponent = new JLabel(Messages.getString(PrinterFilesVsProgramsJob.class, "report.label"));

	}

	public PrinterFilesVsProgramsJob(EZEntityID id)
	{
		// The job name comes from this class's message bundle.
		this(Messages.getString(PrinterFilesVsProgramsJob.class, "jobName"), id);
	}

	/**
	 * This class gives information about this job
	 */
	class EZReportPrinterFilesVsProgramsGI extends ReportInfoAdapter
	{
		public EZReportPrinterFilesVsProgramsGI(EZEntityID id)
		{
			super(id);
		}

		@SuppressWarnings("restriction")
		@Override
		public Image getImage()
		{
			// The image is created on the first call and stored in the inherited field, so later
			// calls return the same instance.
			if (image == null)
			{
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}

			return image;
		}

		@SuppressWarnings("restriction")
		@Override
		public String getText()
		{
			// The enclosing job's viewTabLabel is the only argument passed to the
			// "report.tab.title" message.
			String txt = Messages.getString(
				PrinterFilesVsProgramsJob.class,
				"report.tab.title",
				new String[] { PrinterFilesVsProgramsJob.this.viewTabLabel });
			return txt;
		}

		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
		{
			// Returns a new PreGeneratedCSVExportAction for whichever viewer is passed in.
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}

	@Override
	protected AbstractBuilder getBuilder()
	{
		// The CSV input file argument is null; the project is set right after construction, before
		// the builder is returned.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
}
