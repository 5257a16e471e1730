/*
 * Defines the includes-versus-programs analysis. getWizard builds a one-page wizard where includes
 * are picked from a fixed resource query, getAnalysisType names the analysis, and getJob returns
 * the job that runs it. The job is kept in the inherited job field and created once from the
 * workspace. On every call it is given the current params and this analysis.
 */
package com.ez.report.application.ezreport.reports.wu.includesVsPrograms;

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

public class IncludesVsProgramsAnalysis extends WUAbstractAnalysis {

	public IncludesVsProgramsAnalysis() {
		this(null);
	}

	public IncludesVsProgramsAnalysis(AbstractReport model) {
		super(model);
	}
	
	@Override
	public PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard();
		String wizardName = Messages.getString(IncludesVsProgramsAnalysis.class, "wizzard.title");
		wizard.setWindowTitle(wizardName);
		
		// Each row holds the name, the constant -100 and the resource ID for the listed resource
		// types, ordered by name. The same query feeds both collector queries below, so both
		// lookups return the same list.
		String includesQuery =
	      "select Name, -100, ResourceID from Resources where ResourceType IN (13, 57, 60, 67,99) order by Name";
	    
	    GenericSelectInputPage4Report<ProgramInput> selectProgramsPage =
	        new GenericSelectInputPage4Report<ProgramInput>("programs page", true);
	    selectProgramsPage.setLeftGroupLabel(Messages.getString(IncludesVsProgramsAnalysis.class,
	        "av.objectType.Includes"));
	    selectProgramsPage.setRightGroupLabel(Messages.getString(IncludesVsProgramsAnalysis.class,
	        "sel.objectType.Includes"));

	    ProgramsCollector pc = new ProgramsCollector();
	    pc.setProgramsQuery(includesQuery);
	    pc.setProgramsForAppQuery(includesQuery);
	    selectProgramsPage.setResourcesCollector(pc);
	    wizard.addPage(selectProgramsPage);
		
		return wizard;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_INCLUDES_VS_PROGRAMS_ANALYSIS;
	}

	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is created only on the first call; later calls reuse the cached job instead of
		// asking the workspace again.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			// getJob returns only AbstractAnalysisJob while I must access
			// method "setXXXX" of EZReportJob!?
			job = (EZReportJob) wk.getJob(id, IncludesVsProgramsJob.class);
		}

		((EZReportJob) job).setParameters(params);
		// This runs on every call, cached or not, right after the params are copied over, so a
		// reused job sees this analysis and the current params.
		job.setAnalysis(this);

		return job;
	}

}
