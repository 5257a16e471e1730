/*
 * Sets up the unused-programs report. getWizard builds a one-page wizard whose program list comes
 * from a ProgramsCollector running the shared program query with its MARKER placeholder filled in.
 * getAnalysisType reports which analysis this is. getJob returns the workspace job of class
 * UnusedPrgsJob, fetching it once into the inherited job field and pushing the current parameters
 * into it on every call.
 */
package com.ez.report.application.ezreport.reports.deadCode.unusedPrgs;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

public class UnusedPrgsAnalysis extends EZReportAnalysis {
	
	public static final String COPYRIGHT ="\n\nLicensed Materials - Property of Acme Systems Inc." +
										  "\n5737-B16" +
										  "\n© Copyright Acme Systems Inc. 2003, 2023." +
										  "\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
										  "\nrestricted by GSA ADP Schedule Contract with Acme Systems Inc." +
										  "\n\n";
	
	/**
	 * The no-argument form passes a null model to the other constructor.
	 */
	public UnusedPrgsAnalysis() {
		this(null);
	}
	
	public UnusedPrgsAnalysis(AbstractReport model) {
		super(model);
	}
	
	@Override
	protected PrepareReportWizard getWizard(){
		
		PrepareReportWizard wizard = new PrepareReportWizard();
		
		String wizardName = Messages.getString(UnusedPrgsAnalysis.class, "wizzard.title"); //$NON-NLS-1$
		wizard.setWindowTitle(wizardName);		

		

		GenericSelectInputPage4Report<ProgramInput> programsPage= new GenericSelectInputPage4Report<>("programs page", true); //$NON-NLS-1$
		
		wizard.addPage(programsPage);
		
		ProgramsCollector pc = new ProgramsCollector();
		
	    // MARKER in the shared query is swapped for a fixed, space-padded list of numbers.
	    // UnusedProceduresAnalysis fills the same query with a different list.
	    String programsQuery = Utils.PRGS_OCCUR_NOTIN_QUERY.replace("MARKER", " 8,9,15,16,13,19,14 "); //$NON-NLS-1$ //$NON-NLS-2$
	    
	    pc.setProgramsQuery(programsQuery);
	    ((GenericSelectInputPage4Report<ProgramInput>) programsPage).setResourcesCollector(pc);
		
		return wizard;
	}

	
	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_UNUSEDPROGRAMS_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is looked up only on the first call and reused after that.
		if (job == null){
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, UnusedPrgsJob.class);
		}
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

}
