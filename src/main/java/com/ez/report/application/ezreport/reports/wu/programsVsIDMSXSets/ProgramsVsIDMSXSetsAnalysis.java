/*
 * Selects the IDMSX-set variant of the programs-versus-IDMS-sets analysis by overriding only the
 * analysis type and the job class. Everything else comes from the IDMS-sets analysis.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSXSets;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets.ProgramsVsIDMSSetsAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

public class ProgramsVsIDMSXSetsAnalysis extends ProgramsVsIDMSSetsAnalysis {

	public ProgramsVsIDMSXSetsAnalysis() {
		this(null);
	}
	
	public ProgramsVsIDMSXSetsAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_IDMSX_SETS_ANALYSIS;
	}
	
	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
	    // The job is fetched from the workspace once and cached in the inherited field. Every call
	    // still refreshes its parameters and its link back to this analysis, so parameters changed
	    // between runs reach the job.
	    if (job == null) { 
	    	EZWorkspace wk = EZWorkspace.getInstance();
	    	job = (EZReportJob) wk.getJob(id, ProgramsVsIDMSXSetsJob.class);
	   	}
	    ((EZReportJob) job).setParameters(params);
	    job.setAnalysis(this);
	    return job;
	}
}
