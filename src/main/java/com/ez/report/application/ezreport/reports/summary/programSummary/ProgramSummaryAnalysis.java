/*
 * Sets up the program summary report. A one-page wizard lets the user pick programs, and a
 * ProgramsCollector fills its candidate list from two SQL queries. The run is handed to a
 * ProgSummaryJob that is fetched from the workspace once per instance. Each getJob call then
 * passes the current params and this analysis to that job, so params must be set before the job is
 * requested.
 */
package com.ez.report.application.ezreport.reports.summary.programSummary;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

public class ProgramSummaryAnalysis extends EZReportAnalysis {
	public static final String COPYRIGHT= "\n\nLicensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
												+ "5737-B16\n"  //$NON-NLS-1$
												+ "© Copyright Example Vendor 2003, 2017.\n" //$NON-NLS-1$
												+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
												+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$
	
	/**
	 * Built from the shared Utils query by replacing its MARKER placeholder with a comma-separated
	 * list of program type IDs, the same list written inline in the application-scoped query
	 * below.
	 */
	private static final String AVAILABLE_PROGRAMS_QUERY = 
			Utils.PRGS_OCCUR_NOTIN_OR_COBOLNOANCESTOR_QUERY
    		.replace("MARKER"," 1, 9, 13, 14, 15, 16, 19 ");

	/**
	 * Selects programs of components with ResourceType 5 and a nonzero OccurID that belong to
	 * applications whose IDs are in the #numeric_param_temp table. It drops the listed type IDs,
	 * except type 1 programs with a null or empty Ancestor, and sorts by program name.
	 */
	@Deprecated
    private final static String AVAILABLE_PROGRAMS_IN_APPS_QUERY=
    		"SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID"
            + " FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID)"
            + " INNER JOIN (Applications INNER JOIN AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID) ON Components.ComponentID = AppToComponents.ComponentID"
            + " WHERE (((Components.ResourceType)=5))"
            + " and (Programs.OccurID <> 0)"
            + " and (Applications.ApplicationID IN (select * from  #numeric_param_temp))"
            + " and (Programs.ProgramTypeID not in (1, 9, 13, 14, 15, 16,19)"
            + " OR (Programs.ProgramTypeID=1 and (Programs.Ancestor is null OR Programs.Ancestor='') ) )"
            +" ORDER BY Programs.ProgramName;";

	public ProgramSummaryAnalysis() {
		this(null);
	}
	
	public ProgramSummaryAnalysis(AbstractReport model) {
		super(model);
				
		// The inherited flag is set on every construction, including the no-argument path, which
		// passes a null model.
		filterCobolEmbedded = true;
	}
	
	@Override
	protected PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard();
		
		String wizardName = Messages.getString(ProgramSummaryAnalysis.class, "wizard.title");
		wizard.setWindowTitle(wizardName);

		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>(
				"programs page", true, true);

		ProgramsCollector pc = new ProgramsCollector();
		pc.setProgramsForAppQuery(AVAILABLE_PROGRAMS_IN_APPS_QUERY);
		pc.setProgramsQuery(AVAILABLE_PROGRAMS_QUERY);
		
		selectProgramsPage.setResourcesCollector(pc);
		wizard.addPage(selectProgramsPage);
		
		return wizard;
	}
	
	protected AbstractAnalysisJob getJob(EZEntityID originatorID) {
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			// The job is looked up by this analysis's id and the job class, then cast, so the
			// workspace must return an EZReportJob.
			job = (EZReportJob) wk.getJob(id, ProgSummaryJob.class);
		}
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		
		return job;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_PROGRAMSUMMARY_ANALYSIS;
	}
	
}
