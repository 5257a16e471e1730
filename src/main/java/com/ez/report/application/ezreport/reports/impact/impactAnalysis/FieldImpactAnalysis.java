/*
 * Extends the field expansion analysis into a field impact analysis by supplying its own wizard,
 * wizard dialog, analysis type and job. The title read in the constructor feeds getWizard, which
 * builds an ImpactReportWizard from that title and the inherited params. getJob caches one
 * FieldImpactJob from the workspace in the inherited job field. On every call it pushes the
 * current params and this analysis into that job, so a reused job never runs with stale settings.
 */
package com.ez.report.application.ezreport.reports.impact.impactAnalysis;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.ImpactReportWizard;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.FieldExpansionAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.Map;

import org.eclipse.swt.widgets.Shell;

/**
 * This class is the Field impact analysis report for a single analysis
 */
public class FieldImpactAnalysis extends FieldExpansionAnalysis {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	public FieldImpactAnalysis(){
		this(null);
	}
	
	public FieldImpactAnalysis(AbstractReport model){
		super(model);
		// The title is read from the message bundle keyed by this class and is passed to the
		// wizard in getWizard.
		wizardName = Messages.getString(FieldImpactAnalysis.class, "wizzard.title");
	}
    
    @Override
    protected PrepareReportWizard getWizard(){
    	// The boolean arguments are passed as ImpactReportWizard expects them; params is the same
    	// map that getJob later hands to the job.
    	ImpactReportWizard wizard = new ImpactReportWizard(projectIsUCMDB, 
    			wizardName, true, true, params, true, true);
    	return wizard;
    }
    
    @Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_FIELDIMPACT_ANALYSIS;
	}
	
    
	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is looked up only on the first call; later calls reuse the cached instance.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob)wk.getJob(id, FieldImpactJob.class);
		}
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

	@Override
	protected boolean parametersEquals(Map<String, Object> params, Map<String, Object> anotherMap) {
		// Equality is decided entirely by the inherited comparison.
		boolean ret = super.parametersEquals(params, anotherMap);
		return ret;
	}


	@Override
	protected ReportWizardDialog getWizardDialog(PrepareReportWizard wiz,
			Shell shell) {
		ImpactWizardDialog dialog = new ImpactWizardDialog(shell, wiz);
		return dialog;
	}        
}
