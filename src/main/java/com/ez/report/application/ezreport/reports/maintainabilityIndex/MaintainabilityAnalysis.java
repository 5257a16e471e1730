/*
 * Configures the maintainability report on top of the threshold analysis: it supplies the wizard
 * title, the analysis type and the two queries the wizard uses to list candidate programs. It also
 * hands back the job that produces the report. getJob keeps one job per analysis instance and
 * creates it through the workspace on the first call. On every call it pushes the current
 * parameters and this analysis into that job.
 */
package com.ez.report.application.ezreport.reports.maintainabilityIndex;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.threshold.ThresholdAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Maintainability analysis 
 * 
 */
public class MaintainabilityAnalysis extends ThresholdAnalysis{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Ltd. 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n"; //$NON-NLS-1$
	public MaintainabilityAnalysis() {
		// Delegates with a null report model, leaving the model to the superclass's handling.
		this(null);
	}
	public MaintainabilityAnalysis(AbstractReport model) {
		super(model);
	}
	
	@Override
	protected String getWizardTitle() {
		return Messages.getString(MaintainabilityAnalysis.class, "wizard.title");
	}
	
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_MAINTAINABILITY_ANALYSIS;
	}
	
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is looked up only once and then reused. Parameters and the back-reference are
		// still reset on each call, so a rerun sees the latest wizard choices. The cast to
		// EZReportJob holds because the workspace is asked for a MaintainabilityJob, which extends
		// EZReportJob.
		if(job == null){
			EZWorkspace wk = EZWorkspace.getInstance();
			job = wk.getJob(id, MaintainabilityJob.class);
		}
		
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}
	@Override
	protected String getQuery4Wizard() {
		return Utils.AVAILABLE_PROGRAMS_4REPORTS_QUERY;
	}
	
	@Override
	protected String getQuerySelective4Wizard() {
		
		// Restricts the rows to components of ResourceType 5 whose program has a nonzero OccurID
		// and a ProgramTypeID outside the listed set. The application filter selects from the
		// temporary table #numeric_param_temp, so only applications whose IDs are in that table
		// yield rows. Results are ordered by program name.
		return "SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) INNER JOIN (Applications INNER JOIN AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID) ON Components.ComponentID = AppToComponents.ComponentID WHERE (((Components.ResourceType)=5)) and (Programs.OccurID <> 0) and (Applications.ApplicationID IN (select * from  #numeric_param_temp)) and Programs.ProgramTypeID not in (9, 10, 11, 13, 14, 15, 16,19) ORDER BY Programs.ProgramName;";
	}
}
