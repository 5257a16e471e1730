/*
 * Sets up the unused-procedures report. It follows the same wizard, analysis type and cached-job
 * pattern as the unused-programs analysis, with two differences. The wizard uses
 * UnusedRoutinesPage, which adds an option checkbox. Parameter comparison also takes the
 * filterExitProcedures value into account, so two runs that differ only in that flag are treated
 * as different.
 */
package com.ez.report.application.ezreport.reports.deadCode.unusedProcInPrgs;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.Map;

public class UnusedProceduresAnalysis extends EZReportAnalysis {
	
	public static final String COPYRIGHT ="\n\nLicensed Materials - Property of Acme Systems Inc." +
										  "\n5737-B16" +
										  "\n© Copyright Acme Systems Inc. 2003, 2023." +
										  "\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
										  "\nrestricted by GSA ADP Schedule Contract with Acme Systems Inc." +
										  "\n\n";

	public UnusedProceduresAnalysis() {
		this(null);
	}
	
	public UnusedProceduresAnalysis(AbstractReport model) {
		super(model);
	}
	
	@Override
	protected PrepareReportWizard getWizard() {
		
		PrepareReportWizard wizard = new PrepareReportWizard();
		
		String wizardName = Messages.getString(UnusedProceduresAnalysis.class, "wizzard.title"); //$NON-NLS-1$
		UnusedRoutinesPage<ProgramInput> selectProgramsPage= new UnusedRoutinesPage<>("programs page", true); //$NON-NLS-1$
		
		
	    // The number list filling MARKER differs from the one the unused-programs analysis uses.
	    String programsQuery = Utils.PRGS_OCCUR_NOTIN_QUERY.replace("MARKER", " 8, 9, 11, 13, 14, 15, 16 , 19 "); //$NON-NLS-1$ //$NON-NLS-2$
	    
		ProgramsCollector pc = new ProgramsCollector();
		pc.setProgramsQuery(programsQuery);
		
		selectProgramsPage.setResourcesCollector(pc);
		
		wizard.setWindowTitle(wizardName);		
		wizard.addPage(selectProgramsPage);
		
		return wizard;
	}

	
	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_UNUSEDPROCEDURES_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is fetched from the workspace once, then reused. Parameters and the analysis
		// link are refreshed on every call.
		if (job == null){
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, UnusedProcedureJob.class);
		}
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}
	
	/**
	 * Checks if the parameters given are equals. In this case we overwrite the method
	 * because we add new parameters
	 */
	@Override
	protected boolean parametersEquals(Map<String, Object> params1, Map<String, Object> params2){
		// The flag is compared only when the base comparison already says equal. Two nulls are
		// equal, and null never equals a set value. For example, TRUE versus null gives false, and
		// null versus FALSE gives false. A stored value that is not a Boolean would make the cast
		// throw ClassCastException.
		boolean ret = super.parametersEquals(params1, params2);
		if (ret){ 
			// if all previous parameters are equals we check also filterExitProcedures
			Boolean p1 = (Boolean) params1.get("filterExitProcedures"); //$NON-NLS-1$
			Boolean p2 = (Boolean) params2.get("filterExitProcedures"); //$NON-NLS-1$
			if (p1!=null){ 
				ret = p1.equals(p2);
			} else {
				ret = (p2 ==null);
			}
		}
		
		return ret;
	}
}
