/*
 * Sets up the programs-versus-files report. getWizard builds a wizard with one program-selection
 * page, and that page takes its candidates from a ProgramsCollector configured with two queries.
 * getJob returns the workspace job that runs the report with the inherited params. Both queries
 * limit programs to the type IDs 1, 2, 3, 8, 10 and 11.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsFiles;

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

public class ProgramsVsFilesAnalysis extends WUAbstractAnalysis {

	/**
	 * String.replace puts the literal list " 1, 2, 3, 8, 10, 11 " in place of every MARKER in the
	 * shared query, so the same type IDs apply as in the per-application query below.
	 */
	private static final String AVAILABLE_PROGRAMS_QUERY = Utils.PRGS_OCCUR_IN_QUERY.replace("MARKER", " 1, 2, 3, 8, 10, 11 ");

	/**
	 * Selects programs of resource type 5 with a nonzero OccurID that belong to an application
	 * whose ID is read from the #numeric_param_temp table, sorted by program name. It is still
	 * handed to the collector despite the annotation.
	 */
	@Deprecated
	private static final String AVAILABLE_PROGRAMS_IN_APPS_QUERY = "SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) INNER JOIN (Applications INNER JOIN AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID) ON Components.ComponentID = AppToComponents.ComponentID WHERE (((Components.ResourceType)=5)) and (Programs.OccurID <> 0) and (Applications.ApplicationID IN (select * from  #numeric_param_temp)) and Programs.ProgramTypeID in (1,2,3,8,10,11) ORDER BY Programs.ProgramName;";

	/**
	 * Delegates with a null report model.
	 */
	public ProgramsVsFilesAnalysis() {
		this(null);
	}

	public ProgramsVsFilesAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	public PrepareReportWizard getWizard() {

		PrepareReportWizard wizard = new PrepareReportWizard();

		String wizardName = Messages.getString(this.getClass(), "wizzard.title");
		wizard.setWindowTitle(wizardName);
		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page", true);

		// A new collector is built for every wizard, so pages never share collector state.
		selectProgramsPage.setResourcesCollector(getCollector4Wizard());

		wizard.addPage(selectProgramsPage);
		return wizard;
	}

	@Override
	protected ResourcesCollector getCollector4Wizard() {
		ProgramsCollector pc = new ProgramsCollector();

		// Both queries are set before the collector reaches the page, and the deprecated
		// per-application query is still the one supplied here.
		pc.setProgramsForAppQuery(AVAILABLE_PROGRAMS_IN_APPS_QUERY);
		pc.setProgramsQuery(AVAILABLE_PROGRAMS_QUERY);

		return pc;
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_FILES_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is fetched from the workspace only on the first call and is then kept in the
		// inherited job field. The result is cast to EZReportJob, so the workspace must return
		// that type for ProgramsVsFilesJob.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, ProgramsVsFilesJob.class);
		}
		((EZReportJob) job).setParameters(params);
		// Together with setParameters just above, this runs on every call, not only the first, so
		// a cached job always carries the current params and this analysis rather than those from
		// its first use.
		job.setAnalysis(this);

		return job;
	}
}
