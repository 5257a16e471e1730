package com.ez.report.application.ezreport.reports.wu.idmsxSetsVsPrograms;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms.IDMSSetsVsProgramsAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Analysis for the IDMSX sets vs programs report; provides the job to be launched.
 */
public class IDMSXSetsVsProgramsAnalysis extends IDMSSetsVsProgramsAnalysis
{
	/**
	 * Constructor.
	 */
	public IDMSXSetsVsProgramsAnalysis()
	{
		this(null);
	}

	/**
	 * @param model
	 *            report model
	 */
	public IDMSXSetsVsProgramsAnalysis(final AbstractReport model)
	{
		super(model);
	} // IDMSXSetsVsProgramsAnalysis

	@Override
	protected AnalysisType getAnalysisType()
	{
		return AnalysisType.EZSOURCE_EZREPORT_IDMSX_SETS_VS_PROGRAMS_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(final EZEntityID id)
	{
		// instantiate the job
		if (job == null)
		{
			// get the instance of the workspace
			final EZWorkspace wk = EZWorkspace.getInstance();

			// ask the workspace to create / return the instance
			job = (EZReportJob) wk.getJob(id, IDMSXSetsVsProgramsJob.class);
		}

		// set the input parameters for the job
		((EZReportJob) job).setParameters(params);

		job.setAnalysis(this);

		return job;
	}

}
