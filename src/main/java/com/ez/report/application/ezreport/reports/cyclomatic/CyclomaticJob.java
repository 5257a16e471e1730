/*
 * Report job for the cyclomatic complexity report. The constructor installs a tab-info object with
 * its close hook and initializes the job for its entity. It also sets a placeholder label that is
 * shown before the report exists. getBuilder supplies a CyclomaticReportBuilder bound to the job's
 * report and project names. The inner info class gives the report tab its cached icon, its
 * localized title, and a pre-generated CSV export action.
 */
package com.ez.report.application.ezreport.reports.cyclomatic;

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
 * Job that builds and shows the cyclomatic complexity report.
 */
public class CyclomaticJob extends EZReportJob
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n"
		+ "5737-B16\n" + "\u00A9 Copyright Example Vendor 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * @param jobName
	 * @param entityId
	 */
	public CyclomaticJob(String jobName, EZEntityID entityId)
	{
		super(jobName, entityId);
	// The tab info is created and given this job as its close hook before initialize(id) runs.
	graphInfo = new EZReportCyclomaticGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
	// A plain Swing label with a localized text serves as the initial component until report
	// content replaces it.
	initialComponent = new JLabel(Messages.getString(CyclomaticJob.class, "report.label"));
	}

	/**
	 * @param entityId
	 */
	public CyclomaticJob(EZEntityID entityId)
	{
		// The convenience constructor takes the job name from the localized messages.
		this(Messages.getString(CyclomaticJob.class, "jobName"), entityId);
	}

	@Override
	protected AbstractBuilder getBuilder()
	{
	// A new builder is created on each call and receives the current reportName and projectName.
	AbstractBuilder builder = new CyclomaticReportBuilder(reportName);
		builder.setProject(projectName);
		return builder;
	}

   	/**
	 * report tab information (icon, title and CSV export) for the cyclomatic report
	 */
	class EZReportCyclomaticGI extends ReportInfoAdapter
	{

		public EZReportCyclomaticGI(EZEntityID id)
		{
			super(id);

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ez.report.generation.common.ui.ReportInfoAdapter#getImage()
		 */
		@Override
		public Image getImage()
		{
			// The icon is created once from the plugin's image descriptor and cached in the image
			// field, so later calls return the same SWT image.
			if (image == null)
			{
			image = Activator.getImageDescriptor("icons/cyclomatic.png").createImage();
			}
			return image;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ez.report.generation.common.ui.ReportInfoAdapter#getText()
		 */
		@Override
		public String getText()
		{
			// The localized tab title is formatted with the outer job's viewTabLabel as its single
			// argument.
			String txt = Messages.getString(CyclomaticJob.class, 
				"report.tab.title", 
				new String[] { CyclomaticJob.this.viewTabLabel });
			return txt;
		}

		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer viewer)
		{
			// CSV export uses the pre-generated export action, built over the adapter's
			// reportViewer field.
			return new PreGeneratedCSVExportAction(reportViewer);
		}

	}
}
