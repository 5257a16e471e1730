/*
 * Connects the programs-versus-SMART-tables report to the analysis framework. getWizard builds a
 * one-page wizard where programs are chosen. getAnalysisType tags the analysis. getJob supplies
 * the job that runs it: the job is obtained from the workspace on the first call, and on every
 * call it is refreshed with the current parameters and a reference back to this analysis.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsSMARTTables;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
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

@SuppressWarnings("unchecked")
public class ProgramsVsSMARTTablesAnalysis extends WUAbstractAnalysis {
	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of Acme Ltd." +
		"\n5737-B16" +
		"\n\u00a9 Copyright Acme Ltd. 2003, 2016." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
		"\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	/**
	 * Passes a null model to the superclass.
	 */
	public ProgramsVsSMARTTablesAnalysis() {
		this(null);
	}

	public ProgramsVsSMARTTablesAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	public PrepareReportWizard getWizard() {
		final PrepareReportWizard wizard = new PrepareReportWizard();

		final String wizardName = Messages.getString(
				ProgramsVsSMARTTablesAnalysis.class, "wizzard.title");
		wizard.setWindowTitle(wizardName);

		// The page is typed on ProgramInput and is named "programs page".
		final GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>(
				"programs page", true);

		// The collector supplies the programs the page offers for selection.
		ProgramsCollector pc = new ProgramsCollector();
		selectProgramsPage.setResourcesCollector((ResourcesCollector) pc);

		wizard.addPage(selectProgramsPage);

		return wizard;
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_SMART_TABLES_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID rootID) {
		// job is kept between calls, so the workspace lookup runs only once. On later calls the
		// rootID argument is not used.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();

			// Asks the workspace for a job of class ProgramsVsSMARTTablesJob for rootID.
			job = (EZReportJob) (Object) wk.getJob(rootID, ProgramsVsSMARTTablesJob.class);
		}

		((EZReportJob) job).setParameters(params);
		// Parameters and the back-reference are set on each call, so a reused job always runs with
		// the latest params.
		job.setAnalysis(this);

		return job;
	}

}
