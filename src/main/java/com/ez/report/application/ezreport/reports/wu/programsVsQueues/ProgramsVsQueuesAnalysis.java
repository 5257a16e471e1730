/*
 * Builds the wizard for a report relating programs to queues and supplies the background job that
 * produces the report. The wizard has a single page where the user picks programs, and that page
 * is filled by a ProgramsCollector driven by two SQL queries. getJob creates the job only once,
 * from the workspace, and on every call hands it the current params and this analysis.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsQueues;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Extension of {@link WUAbstractAnalysis} class which includes the wizard for "Programs vs. File_Queues" report 
 *
 */
public class ProgramsVsQueuesAnalysis extends WUAbstractAnalysis
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Puts the list 1, 2, 3 in place of the MARKER placeholder in the shared query, the same
	 * program type IDs the application query below limits itself to.
	 */
	private static final String AVAILABLE_PROGRAMS_QUERY =
		Utils.PRGS_OCCUR_IN_QUERY.replace("MARKER", " 1, 2, 3 ");

	/**
	 * Joins components, programs and applications, and keeps rows with resource type 5, a non-zero
	 * OccurID and an application ID found in the #numeric_param_temp table, sorted by program
	 * name.
	 */
	@Deprecated
	private static final String AVAILABLE_PROGRAMS_IN_APPS_QUERY = "SELECT Programs.ProgramName AS ComponentName, "
		+ " Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID "
		+ "FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) "
		+ "INNER JOIN (Applications INNER JOIN AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID) "
		+ "ON Components.ComponentID = AppToComponents.ComponentID WHERE (((Components.ResourceType)=5)) "
		+ "and (Programs.OccurID <> 0) and (Applications.ApplicationID IN (select * from  #numeric_param_temp))"
		+ " and Programs.ProgramTypeID in (1,2,3)"
		+ " ORDER BY Programs.ProgramName;";

	
	/**
	 * Default Constructor 
	 */
	public ProgramsVsQueuesAnalysis()
	{
		// A null model is passed up to the superclass unchanged.
		this(null);
	}

	public ProgramsVsQueuesAnalysis(AbstractReport analysisModel)
	{
		super(analysisModel);
	}
	
	/**
	 * {@inheritDoc} .
	 */
	@Override
	public PrepareReportWizard getWizard()
	{
		PrepareReportWizard wizard = new PrepareReportWizard();
		
		String wizardName = Messages.getString(ProgramsVsQueuesAnalysis.class, "wizzard.title");
		wizard.setWindowTitle(wizardName);

		// programs page
		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage =
			new GenericSelectInputPage4Report<ProgramInput>("programs page", true);
		ProgramsCollector pc = new ProgramsCollector();
		pc.setProgramsQuery(AVAILABLE_PROGRAMS_QUERY);
		pc.setProgramsForAppQuery(AVAILABLE_PROGRAMS_IN_APPS_QUERY);
		selectProgramsPage.setResourcesCollector((ResourcesCollector) pc);
		wizard.addPage(selectProgramsPage);

		return wizard;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected AnalysisType getAnalysisType()
	{
		return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_MQUEUES_ANALYSIS;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
    protected AbstractAnalysisJob getJob(EZEntityID id)
    {
	    // The job field is reused across calls, so only the first call looks up a job in the
	    // workspace.
	    if (job == null)
		{
			EZWorkspace wk = EZWorkspace.getInstance();
			// Casting through Object lets the workspace result be forced to EZReportJob whatever
			// its declared type.
			job = (EZReportJob) (Object) wk.getJob(id, ProgramsVsQueuesJob.class);
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
    }

}
