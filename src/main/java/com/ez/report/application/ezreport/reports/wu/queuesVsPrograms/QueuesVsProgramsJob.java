/*
 * Runs the queues-versus-programs report and shows it in a viewer tab. The constructors attach an
 * inner ReportInfoAdapter that supplies the tab icon, the tab title and CSV export, then call
 * initialize and set a placeholder label. getBuilder creates the ReportBuilder that gathers the
 * data for the project this job holds.
 */
package com.ez.report.application.ezreport.reports.wu.queuesVsPrograms;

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

public class QueuesVsProgramsJob extends EZReportJob
{
	public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
		"Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
		"5737-B16\n" + //$NON-NLS-1$
		"\u00A9 Copyright Example Vendor Ltd. 2003, 2016.\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +  //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n"; //$NON-NLS-1$
	
	/**
	 * Constructor
	 * @param jobName String
	 * @param entityId EZEntityID
	 */
	public QueuesVsProgramsJob(String jobName, EZEntityID entityId)
	{
		super(jobName, entityId);
		// The tab info needs the job's id, and it gets this job as its close hook.
		graphInfo = new EZReportQueuesVsProgramsGI(this.id);
		graphInfo.setCloseHook(this);
		initialize(id);
		/*initial component label*/
		initialComponent = new JLabel(Messages.getString(QueuesVsProgramsJob.class, "report.label"));//$NON-NLS-1$
	}

	/**
	 * Constructor
	 * @param entityId EZEntityID
	 */
	public QueuesVsProgramsJob(EZEntityID entityId)
	{
		// Uses the localized default job name.
		this(Messages.getString(QueuesVsProgramsJob.class, "jobName"),entityId);//$NON-NLS-1$
	}
	
	/**
	 * Tab descriptor for the report viewer, holding a cached icon, a localized title and the CSV
	 * export action.
	 */
	class EZReportQueuesVsProgramsGI extends ReportInfoAdapter
	{
		
		public EZReportQueuesVsProgramsGI(EZEntityID id)
		{
			super(id);
		}

		@Override
		public org.eclipse.swt.graphics.Image getImage()
		{
			// The icon is created on the first call and cached, so later calls return the same
			// image.
			if (image == null)
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage(); //$NON-NLS-1$
			return image;
		}
		
		@Override
		public String getText()
		{
			// The tab title is a localized pattern filled with the enclosing job's viewTabLabel.
			String txt = Messages.getString(QueuesVsProgramsJob.class, "report.tab.title",new String[]{QueuesVsProgramsJob.this.viewTabLabel});//$NON-NLS-1$
			return txt;

		}
		
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
			{
				// Export uses the pre-generated CSV that ReportBuilder writes while it collects
				// data, instead of rebuilding it from the viewer.
				return new PreGeneratedCSVExportAction(reportViewer);
			}
		
	}

	/**
	 * @return Builder
	 */
	protected AbstractBuilder getBuilder() 
	{
		// Settings are passed as null. The builder is fresh on each call and gets the job's report
		// name and project.
		AbstractBuilder builder = new ReportBuilder(this.reportName, null);
		builder.setProject(this.projectName);
		
		return builder;
	}


}
