package com.ez.report.application.ezreport.reports.wu.programsVsQueues;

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
 * {@link EZReportJob} extension for "Programs vs. File_Queues" 
 *
 */
public class ProgramsVsQueuesJob extends EZReportJob
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Public constructor for {@link ProgramsVsQueuesJob}.
	 * @param jobName
	 * @param entityId
	 */
	public ProgramsVsQueuesJob(String jobName, EZEntityID entityId)
	{
		super(jobName, entityId);
		graphInfo = new EZReportProgramsVsQueuesGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(ProgramsVsQueuesJob.class, "report.label")) ;
	}
	
	/**
	 * Creates the job with the default job name.
	 * @param entityId
	 */
	public ProgramsVsQueuesJob(EZEntityID entityId)
	{
		this(Messages.getString(ProgramsVsQueuesJob.class, "jobName"), entityId);
	}

	
	/**
	 * Information object for the result object tree. Also used for the associated result editor
	 * 
	 */
	class EZReportProgramsVsQueuesGI extends ReportInfoAdapter
	{
		public EZReportProgramsVsQueuesGI(EZEntityID id)
		{
			super(id);
		}

		@Override
		public Image getImage()
		{
			if (image == null)
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			return image;
		}

		@Override
		public String getText()
		{
			String txt = Messages.getString(ProgramsVsQueuesJob.class, "report.tab.title", new String[]{viewTabLabel}); 
			return txt;
		}
		
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
		{
			return new PreGeneratedCSVExportAction(reportViewer);
		}		
	}


	/**
	 * Construct and return a {@link ReportBuilder} object for the report
	 * @return builder
	 */
	@Override
	protected AbstractBuilder getBuilder()
	{
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
	
}
