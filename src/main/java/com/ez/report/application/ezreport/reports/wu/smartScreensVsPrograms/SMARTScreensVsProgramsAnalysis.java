/*
 * Supplies the option wizard and the background job for the screens-versus-programs report.
 * getWizard builds a one-page wizard in which the user moves screens between an available list and
 * a selected list. The list is filled by a ProgramsCollector that runs a query over screen names.
 * getJob fetches the job from the workspace once and reuses it. On every call it pushes the
 * current params and this analysis into the job, so params must be ready before the job is
 * requested.
 */
package com.ez.report.application.ezreport.reports.wu.smartScreensVsPrograms;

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

/**
 * wizard/job for smart screens vs programs report options
 * 
 */
public class SMARTScreensVsProgramsAnalysis extends WUAbstractAnalysis {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + //$NON-NLS-1$
	"5737-B16\n" + //$NON-NLS-1$
	"\u00A9 Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	public SMARTScreensVsProgramsAnalysis() {
		// Passes a null parent model to the superclass.
		this(null);
	}

	/**
	 * 
	 * @param model the parent model
	 */
	public SMARTScreensVsProgramsAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	public PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard();

		// window title
		String wizardName = Messages.getString(SMARTScreensVsProgramsAnalysis.class, "wizzard.title"); //$NON-NLS-1$
		wizard.setWindowTitle(wizardName);

		// page 1 - select SMART screens
		GenericSelectInputPage4Report<ProgramInput> smartScreens = new GenericSelectInputPage4Report<ProgramInput>("programs page");

		// set the text labels for the group components
		smartScreens.setLeftGroupLabel(Messages.getString(SMARTScreensVsProgramsAnalysis.class, "av.objectType.SMARTScreens")); //$NON-NLS-1$
		smartScreens.setRightGroupLabel(Messages.getString(SMARTScreensVsProgramsAnalysis.class, "sel.objectType.SMARTScreens")); //$NON-NLS-1$

		// set the query to be used for collecting the screens data
		final String smartScreensQuery = "select ScreenName FROM ScreenDDS ORDER BY ScreenName"; //$NON-NLS-1$

		ProgramsCollector pc = new ProgramsCollector();
		pc.setProgramsQuery(smartScreensQuery);
		pc.setProgramsForAppQuery(smartScreensQuery);
		smartScreens.setResourcesCollector(pc);

		wizard.addPage(smartScreens);

		return wizard;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_SMART_SCREENS_VS_PROGRAMS_ANALYSIS;
	}

	/**
	 * returns the job that runs this report analysis
	 * 
	 */
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The workspace lookup happens only when no job is held yet. The cast assumes the
		// workspace returns an EZReportJob for SMARTScreensVsProgramsJob.
		if (null == job) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, SMARTScreensVsProgramsJob.class);
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

}
