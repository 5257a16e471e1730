/*
 * Supplies the wizard and the background job for the CL files versus CL programs report. getWizard
 * builds a one-page wizard whose input list comes from the CLFiles table, getAnalysisType names
 * the analysis kind, and getJob returns the job that runs the report. The job is kept in the
 * inherited job field, so the first call creates it and later calls reuse it, each time handing
 * over the current params and this analysis.
 */
package com.ez.report.application.ezreport.reports.wu.clFilesVsCLPrograms;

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
 * Analysis for the CL files vs CL programs report.
 */
public class CLFilesVsCLProgramsAnalysis extends WUAbstractAnalysis {

	public static final String COPYRIGHT = 
			"\n\nLicensed Materials - Property of Examplesoft Ltd." + 
			"\n5737-B16"+
			"\n\u00A9 Copyright Examplesoft Ltd. 2003, 2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or disclosure" + 
			"\nrestricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	public CLFilesVsCLProgramsAnalysis() {
		// Delegates with a null model, so no report model is bound when the analysis is created
		// this way.
		this(null);
	}

	public CLFilesVsCLProgramsAnalysis(AbstractReport model) {
		super(model);		
	}
	
	/**
	 * @see com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis#getWizard()
	 */
	@Override
	public PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard();
		String wizardName = Messages.getString(CLFilesVsCLProgramsAnalysis.class,"wizzard.title");
				
		wizard.setWindowTitle(wizardName);

		// page for selecting programs
		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page");
		selectProgramsPage.setLeftGroupLabel(Messages.getString(CLFilesVsCLProgramsAnalysis.class, "av.objectType.CLFiles"));
		selectProgramsPage.setRightGroupLabel(Messages.getString(CLFilesVsCLProgramsAnalysis.class,"sel.objectType.CLFiles"));
		// The same query serves both the plain and the per-application listing, so choosing
		// applications does not change which files are offered.
		String programsQuery = "select FileName from CLFiles order by FileName"; //$NON-NLS-1$
		ProgramsCollector pc=new ProgramsCollector();
		pc.setProgramsQuery(programsQuery);
		pc.setProgramsForAppQuery(programsQuery);
		selectProgramsPage.setResourcesCollector((ResourcesCollector)pc);
		
		wizard.addPage(selectProgramsPage);
						
		return wizard;
	}

	/**
	 * @return EZSOURCE_EZREPORT_CLFILES_VS_CLPROGRAMS_ANALYSIS
	 */
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_CLFILES_VS_CLPROGRAMS_ANALYSIS;
	}

	protected AbstractAnalysisJob getJob(EZEntityID id) {

		// The workspace lookup runs only while job is null. After that the id argument is ignored
		// and the cached job is returned.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, CLFilesVsCLProgramsJob.class);
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;

	}

}
