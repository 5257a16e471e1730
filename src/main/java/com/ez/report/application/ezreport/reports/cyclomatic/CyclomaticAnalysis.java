/*
 * Defines the threshold analysis behind the cyclomatic complexity report. It supplies the wizard
 * title, the analysis type, and two program queries for the selection wizard. It also hands out a
 * single CyclomaticJob that is reused across runs. The current parameters are pushed into that job
 * each time before it is returned.
 */
package com.ez.report.application.ezreport.reports.cyclomatic;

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
 * Threshold analysis that produces the cyclomatic complexity report for the selected programs.
 */
public class CyclomaticAnalysis extends ThresholdAnalysis
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n"
		+ "5737-B16\n" + "\u00A9 Copyright Example Vendor 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/** creates an instance */
	public CyclomaticAnalysis()
	{
		// The no-argument form delegates with a null report model, so both constructors share one
		// initialization path.
		this(null);
	}

	public CyclomaticAnalysis(AbstractReport model)
	{
		super(model);
	}

	@Override
	protected String getWizardTitle()
	{
		return Messages.getString(CyclomaticAnalysis.class, "wizard.title");
	}

	@Override
	protected AnalysisType getAnalysisType()
	{
		return AnalysisType.EZSOURCE_EZREPORT_CYCLOMATIC_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(final EZEntityID id)
	{
		// The job is fetched from the workspace only on the first call and then cached in the
		// inherited field.
		if (job == null)
		{
			EZWorkspace wk = EZWorkspace.getInstance();
			job = wk.getJob(id, CyclomaticJob.class);
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

	@Override
	protected String getQuery4Wizard()
	{
		return Utils.AVAILABLE_PROGRAMS_4REPORTS_QUERY;

	}

	@Override
	protected String getQuerySelective4Wizard()
	{
		// Lists programs joined to their applications, keeping only resource type 5, a non-zero
		// OccurID, applications whose IDs are in the #numeric_param_temp table, and program types
		// outside the excluded list, sorted by program name.
		return "SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID "
			+ "FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) INNER JOIN (Applications INNER JOIN "
			+ "AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID) ON Components.ComponentID = AppToComponents.ComponentID "
			+ "WHERE (((Components.ResourceType)=5)) and (Programs.OccurID <> 0) and (Applications.ApplicationID"
			+ " IN (select * from  #numeric_param_temp)) and Programs.ProgramTypeID not in (9, 10, 11, 13, 14, 15, 16,19) ORDER BY Programs.ProgramName;";
	};

}
