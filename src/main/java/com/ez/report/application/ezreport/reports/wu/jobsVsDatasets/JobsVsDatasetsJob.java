/*
 * Defines the report job that shows the jobs-versus-datasets report in its own tab. The
 * constructor builds the tab info object, registers the job as its close hook, initializes the
 * job, and sets a label from the message bundle as the initial component. The inner class supplies
 * the tab image, the tab title and a CSV export action. getBuilder creates the report builder
 * bound to the job's report and project names.
 */
package com.ez.report.application.ezreport.reports.wu.jobsVsDatasets;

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

public class JobsVsDatasetsJob extends EZReportJob
{
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    public JobsVsDatasetsJob( String jobName, EZEntityID reportEzId)
	{
		super( jobName, reportEzId); 
        ((EZReportJob)this).graphInfo = new EZReportJobsVsSQLTablesGI(id);
        ((EZReportJob)this).graphInfo.setCloseHook(this);
        ((EZReportJob)this).initialize(id);
        initialComponent = new JLabel(Messages.getString(JobsVsDatasetsJob.class,"report.label"));
	}
	
	public JobsVsDatasetsJob( EZEntityID reportEzId)
	{
		// The job name comes from the message bundle under "jobName".
		this( Messages.getString( JobsVsDatasetsJob.class, "jobName"), reportEzId);
	}
	
	class EZReportJobsVsSQLTablesGI extends ReportInfoAdapter
	{
		public EZReportJobsVsSQLTablesGI(EZEntityID id)
		{
			super(id);
		}

	    public Image getImage()
		{
			// The icon is created on first request and then reused through the inherited image
			// field.
			if( image == null)
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			return image;
		}

	    public String getText()
		{
			// The tab title message is filled in with the job's viewTabLabel.
			String txt = Messages.getString( JobsVsDatasetsJob.class, "report.tab.title", new String[] { JobsVsDatasetsJob.this.viewTabLabel});
			return txt;
		}
		
        protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
        {
            // CSV export uses the pre-generated export action rather than the adapter's default.
            return new PreGeneratedCSVExportAction(reportViewer);
        }
	}

	@Override
    protected AbstractBuilder getBuilder()
	{
	    // The second builder argument is passed as null, and the project name is set before the
	    // builder is returned.
	    AbstractBuilder builder = new ReportBuilder(reportName, null);
        builder.setProject(projectName);
		return builder;
	}
}
