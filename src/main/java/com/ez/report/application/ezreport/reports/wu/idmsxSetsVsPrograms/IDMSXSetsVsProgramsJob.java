/*
 * Runs the IDMSX sets vs programs report as a report job for one entity. The two-argument
 * constructor creates the tab-info adapter, registers the job as its close hook, initializes with
 * the inherited id, and shows a placeholder label until report output exists. The nested adapter
 * supplies the tab icon, a tab title built from the job's view tab label, and a pre-generated CSV
 * export action. getBuilder hands report generation to the IDMSX ReportBuilder for the current
 * project.
 */
package com.ez.report.application.ezreport.reports.wu.idmsxSetsVsPrograms;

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
 * Job for the IDMSX sets vs programs report.
 */
public class IDMSXSetsVsProgramsJob extends EZReportJob
{
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n" + 
		"© Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n" + 
		"restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	/**
	 * @param entityId
	 */
	public IDMSXSetsVsProgramsJob(final EZEntityID entityId)
	{
		// Delegates with the localized default job name, so both constructors share one setup
		// path.
		this(Messages.getString(IDMSXSetsVsProgramsJob.class, "jobName"), entityId);
	} // IDMSXSetsVsProgramsJob

	/**
	 * @param name
	 * @param entityId
	 */
	public IDMSXSetsVsProgramsJob(final String name, final EZEntityID entityId)
	{
		super(name, entityId);

		// graphInfo has to exist before setCloseHook below, which is called on it.
		graphInfo = new EZReportIDMSXSetsVsProgramsGI(id);

		graphInfo.setCloseHook(this);

		initialize(id);

		initialComponent = new JLabel(Messages.getString(IDMSXSetsVsProgramsJob.class, "report.label"));

	} // IDMSXSetsVsProgramsJob

	class EZReportIDMSXSetsVsProgramsGI extends ReportInfoAdapter
	{
		public EZReportIDMSXSetsVsProgramsGI(final EZEntityID id)
		{
			super(id);
		}

		@Override
		public Image getImage()
		{
			// The image is created once and cached in the inherited field; later calls return that
			// same instance.
			if (image == null)
			{
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}

			return image;
		}

		@Override
		public String getText()
		{
			// The job's viewTabLabel is the single argument inserted into the localized title
			// pattern.
			final String txt = Messages.getString(IDMSXSetsVsProgramsJob.class, "report.tab.title", new String[] {IDMSXSetsVsProgramsJob.this.viewTabLabel});
			return txt;
		}

		protected AbstractExportCSVAction instantiateCSVExportAction(final ReportViewer reportViewer)
		{
			return new PreGeneratedCSVExportAction(reportViewer);
		}

	}

	@Override
	protected AbstractBuilder getBuilder()
	{
		// Settings are passed as null; the builder receives only the report name here and the
		// project name on the next line.
		final AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);

		return builder;
	}
}
