/*
 * Reuses the jobs-versus-resource analysis flow but supplies its own wizard title, analysis type
 * and job class. getJob looks the job up from the workspace once, caches it, and on each call
 * hands it the current parameters and this analysis.
 */
package com.ez.report.application.ezreport.reports.wu.jobsVsDatasets;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.jobsVsResource.JobsVsResourceAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

public class JobsVsDatasetsAnalysis extends JobsVsResourceAnalysis
{
	public JobsVsDatasetsAnalysis()
	{
	    this(null);
	}

	public JobsVsDatasetsAnalysis(AbstractReport model)
	{
	    super(model);
	}
	
    @Override
	protected String getWizardTitle()
	{
	    return Messages.getString( JobsVsDatasetsAnalysis.class, "wizard.title");
	}

	protected AnalysisType getAnalysisType()
	{
	    return AnalysisType.EZSOURCE_EZREPORT_JOBS_VS_DATASETS_ANALYSIS;
	}
	
	protected AbstractAnalysisJob getJob(EZEntityID id)
	{
	    // The job field is inherited, so only the first call asks the workspace for a
	    // JobsVsDatasetsJob.
	    if( job == null)
	    {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob)wk.getJob(id, JobsVsDatasetsJob.class);
	    }
	    ((EZReportJob)job).setParameters(params);
        job.setAnalysis(this);
		return job;
	}
}
