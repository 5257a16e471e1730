/*
 * Runs the Adabas-versus-programs report job. The main constructor creates a report-info object
 * that supplies the tab icon, the tab title and CSV export, initializes the job for its id and
 * shows a placeholder label as the initial component. getBuilder creates the ReportBuilder for the
 * current report and project. The one-argument constructor takes the job name from the message
 * bundle.
 */
package com.ez.report.application.ezreport.reports.wu.adabasVsPrograms;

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

public class AdabasVsProgramsJob extends EZReportJob
{
	/**
	 * Constructor
	 * 
	 * @param name
	 * @param entityID
	 */
	public AdabasVsProgramsJob(String name, EZEntityID entityID)
	{
		super(name, entityID);

		graphInfo = new EZReportAdabasVsProgramsGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);

		initialComponent = new JLabel(Messages.getString(AdabasVsProgramsJob.class, "report.label"));
	}
	
	public AdabasVsProgramsJob(EZEntityID entityID)
	{
		this(Messages.getString(AdabasVsProgramsJob.class, "jobName"), entityID);
	}

	class EZReportAdabasVsProgramsGI extends ReportInfoAdapter
	{
		public EZReportAdabasVsProgramsGI(EZEntityID id)
		{
			super(id);
		}

		/**
		 * Returns the image of this graph
		 * 
		 * @return The image of this graph
		 */
		@Override
		public Image getImage()
		{
			// The icon is created on first request and cached in image for later calls.
			if (image == null)
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			return image;
		}

		/** {@inheritDoc} */
		@Override
		public String getText()
		{
			// The tab title is the bundle text with viewTabLabel passed as its only argument.
			String txt = Messages.getString(AdabasVsProgramsJob.class, "report.tab.title", new String[] { viewTabLabel });
			return txt;
		}

		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
		{
			// CSV export for this report uses PreGeneratedCSVExportAction on the given viewer.
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}

	@Override
	protected AbstractBuilder getBuilder()
	{
		// Each call makes a new builder from the current reportName, with null as the second
		// argument, and binds it to projectName.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
}
