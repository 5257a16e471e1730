/*
 * Supplies the entry point for the logical-files-versus-programs report. It builds a one-page
 * wizard whose collector lists program names from a fixed query, and it reports its analysis type.
 * It also hands back the job that runs the report. getJob looks the job up in the workspace only
 * on the first call and keeps it in the inherited job field; every call then pushes the current
 * params and this analysis into it, so the job sees the latest wizard parameters.
 */
package com.ez.report.application.ezreport.reports.wu.logicalFilesVsPrograms;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

public class  LogicalFilesVsProgramsAnalysis extends WUAbstractAnalysis {

	/**
	 * Keeps only Programs rows whose ProgramTypeID is 4, sorted by name, so the wizard's list
	 * comes out alphabetical.
	 */
	private String logicalFilesQuery = "SELECT ProgramName FROM Programs where ProgramTypeID = 4 order by ProgramName";
	
	/**
	 * Constructor.
	 */
	public LogicalFilesVsProgramsAnalysis() {
		// Delegates with a null model, which the superclass receives as is.
		this(null);
	}

	public LogicalFilesVsProgramsAnalysis(AbstractReport model) {
		super(model);
	}



	@Override
	public PrepareReportWizard getWizard() {
		final PrepareReportWizard w = new PrepareReportWizard();
		final String wizName = Messages.getString(LogicalFilesVsProgramsAnalysis.class, "wizzard.title");
		w.setWindowTitle(wizName);

		GenericSelectInputPage4Report<ProgramInput> pp = new GenericSelectInputPage4Report<ProgramInput>("programs page");
		pp.setLeftGroupLabel(Messages.getString(LogicalFilesVsProgramsAnalysis.class, "av.objectType.LogicalFiles"));
		pp.setRightGroupLabel(Messages.getString(LogicalFilesVsProgramsAnalysis.class, "sel.objectType.LogicalFiles"));
		ProgramsCollector pc = new ProgramsCollector();
		// Both the full list and the per-application list get the same query text, so choosing an
		// application does not change which SQL this collector runs.
		pc.setProgramsQuery(logicalFilesQuery);
		pc.setProgramsForAppQuery(logicalFilesQuery);
		pp.setResourcesCollector(pc);
		w.addPage(pp);

		return w;
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_LOGICAL_FILES_VS_PROGRAMS_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The workspace lookup and cast happen once; later calls reuse the cached job and only
		// refresh its parameters and owning analysis.
		if (job == null){
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob)wk.getJob(id, LogicalFilesVsProgramsJob.class);
			}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}
}
