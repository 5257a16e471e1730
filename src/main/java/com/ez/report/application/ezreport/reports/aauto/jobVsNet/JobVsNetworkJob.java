/*
 * Background report job for the job-versus-network report. The constructor attaches tab info whose
 * close hook is this job, initializes the job with its id and sets a message label as the initial
 * component. getBuilder creates a JobVsNetworkReportBuilder for the current report name and
 * project. The inner EZReportAAutoGI supplies the tab's image, title and CSV export action.
 */
package com.ez.report.application.ezreport.reports.aauto.jobVsNet;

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

public class JobVsNetworkJob extends EZReportJob {

	/** The COPYRIGHT statement */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5737-B16\n© Copyright Northwind Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";
	/**
	 * Constructor.
	 * 
	 * @param jobName
	 *            the name given to the report job
	 * @param entityId
	 *            the id of the report entity
	 */
	public JobVsNetworkJob(String jobName, EZEntityID entityId) {
		super(jobName, entityId);

		// Uses the id field as set by the superclass constructor.
		graphInfo = new EZReportAAutoGI(id);
		graphInfo.setCloseHook(this);

		initialize(id);
		initialComponent = new JLabel(Messages.getString(JobVsNetworkJob.class, "report.label"));
	}
	
	/**
	 * Constructor
	 * @param entityId	the id of the report entity
	 */
	public JobVsNetworkJob(EZEntityID entityId) {
		// The job name comes from the message bundle key "jobName".
		this(Messages.getString(JobVsNetworkJob.class, "jobName") , entityId);
	}
	
	/* (non-Javadoc)
	 * @see com.ez.report.application.viewer.execution.EZReportJob#getBuilder()
	 */
	@Override
	protected AbstractBuilder getBuilder() {
		// A new builder is made on every call, and it takes projectName as it is at that moment.
		AbstractBuilder builder = new JobVsNetworkReportBuilder( reportName );
		builder.setProject( projectName );
		
		return builder;
	}	
	
	/**
	 * Report info shown in the tab of this job.
	 */
	class EZReportAAutoGI extends ReportInfoAdapter {
		
		public EZReportAAutoGI(EZEntityID id) {
			super(id);
		}

		public Image getImage() 
		{
			// The image is created on the first call and cached, so later calls return the same
			// instance.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}

			return image;
		}
		
		public String getText() 
		{
			// Formats the "report.tab.title" message with viewTabLabel as its only argument.
			String txt = Messages.getString(
										JobVsNetworkJob.class, 
										"report.tab.title", 
										new String[] {viewTabLabel});
			return txt;
		}
		
		/**
		 * CSV export for this tab uses the pre-generated export action on the given viewer.
		 */
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
		{
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}	
}
