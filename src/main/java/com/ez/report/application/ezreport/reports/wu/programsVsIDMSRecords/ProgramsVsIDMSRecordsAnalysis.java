/*
 * Sets up the programs-versus-IDMS-records report. getWizard shows one program-selection page fed
 * by a ProgramsCollector, and getJob returns a cached ProgramsVsIDMSRecordsJob from the workspace
 * with the current params applied. The per-application query selects programs by excluding a set
 * of type IDs, and the general list comes from a query constant held in Utils.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords;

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

public class ProgramsVsIDMSRecordsAnalysis extends WUAbstractAnalysis {

	/**
	 * Delegates with a null report model.
	 */
	public ProgramsVsIDMSRecordsAnalysis() {
		this(null);
	}

	public ProgramsVsIDMSRecordsAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	public PrepareReportWizard getWizard() {

		PrepareReportWizard wizard = new PrepareReportWizard();

		String wizardName = Messages.getString(this.getClass(), "wizzard.title");
		wizard.setWindowTitle(wizardName);
		// The page is built with two more boolean flags, false and true, after the name and the
		// first flag.
		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page", true, false, true);

		selectProgramsPage.setResourcesCollector(getCollector4Wizard());

		wizard.addPage(selectProgramsPage);
		return wizard;
	}

	@Override
	protected ResourcesCollector getCollector4Wizard() {
		ProgramsCollector pc = new ProgramsCollector();

		// Selects programs of resource type 5 with a nonzero OccurID in the applications listed in
		// #numeric_param_temp, leaving out type IDs 9, 13, 14, 15, 16 and 19, ordered by name. The
		// fragments are joined with no separator, so each new fragment needs its own leading tab
		// or space to keep the SQL valid.
		pc.setProgramsForAppQuery("SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) INNER JOIN "
				+ "\t\t(Applications "
				+ "\t\tINNER JOIN AppToComponents "
				+ "\t\t\tON Applications.ApplicationID = AppToComponents.ApplicationID"
				+ "\t\t) "
				+ "\t\tON Components.ComponentID = AppToComponents.ComponentID WHERE (((Components.ResourceType)=5)) "
				+ "\tand (Programs.OccurID <> 0) "
				+ "\tand (Applications.ApplicationID IN (select * from  #numeric_param_temp)) "
				+ "\tand Programs.ProgramTypeID not in (9, 13, 14, 15, 16,19) ORDER BY Programs.ProgramName;");
		
		// The general list uses a ready-made Utils constant instead of filling a MARKER template.
		pc.setProgramsQuery(Utils.AVAILABLE_PROGRAMS_4FUJITSU_QUERY);

		return pc;
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_IDMS_RECORDS_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is fetched from the workspace only once and cached in the inherited job field.
		// The cast requires the workspace to return an EZReportJob.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, ProgramsVsIDMSRecordsJob.class);
		}
		((EZReportJob) job).setParameters(params);
		// Together with setParameters just above, this is reapplied on every call, so a reused job
		// runs with the current params.
		job.setAnalysis(this);

		return job;
	}
}
