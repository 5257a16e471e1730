/*
 * Wizard descriptor for the SCL versus files analysis. It names the analysis type and gives the
 * wizard a programs collector set up with two queries: one lists every type-19 program, and the
 * other lists those programs within the chosen applications. getJob takes the job from the
 * workspace once and caches it. On every call it re-applies the current params and this analysis
 * to the job.
 */
package com.ez.report.application.ezreport.reports.wu.sclvsfiles;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.report.application.ezreport.reports.wu.programsVsFiles.ProgramsVsFilesAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * EZReport analysis wizard descriptor for the SCL Vs Files report.
 */
public class SclVsFilesAnalysis extends ProgramsVsFilesAnalysis {
	
	/**
	 * Lists the name, type and id of programs with a non-zero OccurID and ProgramTypeID 19, sorted
	 * by name.
	 */
	private final static String AVAILABLE_PROGRAMS_QUERY = 

			"SELECT ProgramName, ProgramTypeID, ProgramID FROM Programs where OccurID <> 0 "+
			"and ( ProgramTypeID in (19) ) order by ProgramName";

		/**
		 * Joins components of resource type 5 to their programs and applications. Application IDs
		 * are read from the #numeric_param_temp table, and the result is limited to type-19
		 * programs sorted by name.
		 */
		@Deprecated
		private final static String AVAILABLE_PROGRAMS_IN_APPS_QUERY = 
			"SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID "
			+ "FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) "
			+ "INNER JOIN (Applications INNER JOIN AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID) "
			+ "ON Components.ComponentID = AppToComponents.ComponentID "
			+ "WHERE (((Components.ResourceType)=5)) and (Programs.OccurID <> 0) and (Applications.ApplicationID IN (select * from  #numeric_param_temp)) "
			+ "and Programs.ProgramTypeID in (19) "
			+ "ORDER BY Programs.ProgramName;";

	/**
	 * Empty constructor.
	 */
	public SclVsFilesAnalysis() {
		// Delegates with a null report model.
		this(null);
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_SCL_VS_FILES_ANALYSIS;
	}

	/**
	 * Constructor with parameter.
	 * @param model
	 */
	public SclVsFilesAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	protected ResourcesCollector getCollector4Wizard() {
		ProgramsCollector pc = new ProgramsCollector();
		pc.setProgramsForAppQuery(AVAILABLE_PROGRAMS_IN_APPS_QUERY);
		pc.setProgramsQuery(AVAILABLE_PROGRAMS_QUERY);
		return pc;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is fetched only when none is cached yet.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			// The workspace returns a job of the SclVsFilesJob class for this id.
			job = (EZReportJob) wk.getJob(id, SclVsFilesJob.class);
		}
		// store query building parameters
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}
}
