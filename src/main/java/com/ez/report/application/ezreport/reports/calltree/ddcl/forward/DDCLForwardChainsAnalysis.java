package com.ez.report.application.ezreport.reports.calltree.ddcl.forward;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.calltree.ddcl.DDCLCalltreeAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Forward implementation of the calltree analysis
 */
public class DDCLForwardChainsAnalysis extends DDCLCalltreeAnalysis {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * Instantiates a new analysis object with a null model.
	 */
	public DDCLForwardChainsAnalysis() {
		this(null);
		isForward = true;
	}

	/**
	 * Instantiates a new forward chains analysis
	 * 
	 * @param model Calltree report model
	 */
	public DDCLForwardChainsAnalysis(AbstractReport model) {
		super(model);		
		wizardName = Messages.getString(DDCLForwardChainsAnalysis.class, "wizard.title");
	}	

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_DDCLForwardChainsReport_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// reuse the job if one was already created
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, DDCLForwardChainsJob.class);
		}
		
		((EZReportJob)job).setParameters(params);
		
		job.setAnalysis(this);
		return (job);
	}
}
