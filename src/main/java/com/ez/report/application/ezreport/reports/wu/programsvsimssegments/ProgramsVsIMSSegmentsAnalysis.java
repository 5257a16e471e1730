/*
 * Sets up the Programs Vs IMS Segments report as a predefined analysis: a one-page wizard in which
 * programs are picked from a fixed query, and a job that runs the report. The wizard comes from
 * getWizard. The workspace job comes from getJob, which reuses one job instance and refreshes its
 * parameters and analysis link on every call. getAnalysisType tags the analysis for the framework.
 */
package com.ez.report.application.ezreport.reports.wu.programsvsimssegments;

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
 * Predefined analysis for Programs Vs IMS Segments Report.
 * 
 */
public class ProgramsVsIMSSegmentsAnalysis extends WUAbstractAnalysis {

	/**
	 * Copyright info.
	 */
	public static final String COPYRIGHT =
        "Licensed Materials - Property of Examplesoft\n5737-B16\n© Copyright Examplesoft Inc. 2003, 2017.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Built once at class load by substituting the literal " 1 , 2 " for every "MARKER" token in
	 * the shared program-occurrence query, so the wizard's collector always runs this fixed
	 * variant.
	 */
	private static final String AVAILABLE_PROGRAMS_QUERY =
            Utils.PRGS_OCCUR_IN_QUERY.replace("MARKER", " 1 , 2 ");

	/**
	 * Constructor.
	 * 
	 * @param model the report model
	 */
	public ProgramsVsIMSSegmentsAnalysis(AbstractReport model) {
		super(model);
	}

	/**
	 * Constructor.
	 */
	public ProgramsVsIMSSegmentsAnalysis() {
		// Delegates with a null report model, so any model-dependent behaviour in the superclass
		// must cope with its absence.
		this(null);
	}

	/**
	 * Just instantiate and return wizard.
	 * 
	 * @return wizard
	 */
	protected PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard();
		String wizardName = Messages.getString(getClass(), "wizard.title");
		wizard.setWindowTitle(wizardName);
		
		// Only this one page is added to the wizard, so it alone supplies the programs the report
		// runs on.
		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage =
		    new GenericSelectInputPage4Report<ProgramInput>("programs page", true, false);
        ProgramsCollector pc = new ProgramsCollector();
        // The application-scoped program query is explicitly cleared, so only the query set on the
        // next line is configured on this collector.
        pc.setProgramsForAppQuery(null);
        pc.setProgramsQuery(AVAILABLE_PROGRAMS_QUERY);
        // The page expects the general collector type, hence the upcast.
        selectProgramsPage.setResourcesCollector((ResourcesCollector) pc);
		
        wizard.addPage(selectProgramsPage);
		return wizard;
	}

	/**
	 * Returns appropriate EZReportJob.
	 * 
	 * @param id
	 *            job id
	 * @return job
	 */
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is looked up only once and then cached in the inherited field, so later calls
		// return the same instance.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, ProgramsVsIMSSegmentsJob.class);
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_MAINFRAME_REPORT_PROGRAMS_VS_IMSSEGMENT_ANALYSIS;
	}
}
