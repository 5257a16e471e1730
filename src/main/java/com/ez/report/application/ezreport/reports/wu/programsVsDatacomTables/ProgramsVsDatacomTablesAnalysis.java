/*
 * Entry point for the report. getWizard builds a single-page wizard where the user picks programs
 * from a list filled by a fixed query. getAnalysisType names the analysis type. getJob hands out
 * the job that produces the report, fetching it from the workspace on first use and caching it in
 * the inherited job field. Every getJob call pushes the current params and this analysis into the
 * job, so parameters set before that call reach the report run.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDatacomTables;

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

public class ProgramsVsDatacomTablesAnalysis extends WUAbstractAnalysis {
	/**
	 * Replaces the MARKER placeholder in the shared program query with the fixed list " 1, 2, 8".
	 * The program collector then uses that query to fill the wizard's list.
	 */
	private static final String AVAILABLE_PROGRAMS_QUERY = 
		Utils.PRGS_OCCUR_IN_QUERY.replace("MARKER", " 1, 2, 8");
	public ProgramsVsDatacomTablesAnalysis() {
		// The no-argument form passes a null report model to the superclass.
		this(null);
	}

	public ProgramsVsDatacomTablesAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	public PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard();
		String wizardName = Messages.getString(ProgramsVsDatacomTablesAnalysis.class, "wizzard.title");
		wizard.setWindowTitle(wizardName);
		
		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page", true);
		ProgramsCollector pc = new ProgramsCollector();
		pc.setProgramsQuery(AVAILABLE_PROGRAMS_QUERY);
		selectProgramsPage.setResourcesCollector((ResourcesCollector) pc);
		
		wizard.addPage(selectProgramsPage);
		
		return wizard;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_DATACOM_TABLES_ANALYSIS;
	}

	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The workspace supplies the job by entity ID and job class only on the first call; later
		// calls reuse the cached one.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, ProgramsVsDatacomTablesJob.class);
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}
}
