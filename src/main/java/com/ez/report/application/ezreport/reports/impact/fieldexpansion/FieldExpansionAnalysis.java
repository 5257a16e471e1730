/*
 * Launches the field expansion analysis: it supplies the impact report wizard and its dialog, the
 * analysis type and the job that runs it. getJob fetches a FieldExpansionJob from the workspace
 * once and keeps it. On every call it pushes the current params into that job and attaches this
 * analysis, so parameters changed between runs reach the job. checkInputs accepts any inputs.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.ImpactAbstractAnalysis;
import com.ez.report.application.ezreport.reports.impact.ImpactReportWizard;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

/**
 * The Field Expansion analysis (wizard launcher).
 * 
 *
 */
public class FieldExpansionAnalysis extends ImpactAbstractAnalysis {
	
	public static final String COPYRIGHT =
 	 	 	 "\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n© Copyright Northwind Labs 2003, 2016.\n" + 
 	 	     "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
 	 	  	 "restricted by GSA ADP Schedule Contract with Northwind Labs\n\n"; 

	/**
	 * Wizard title read from the message bundle for each instance.
	 */
	protected String wizardName = Messages.getString(FieldExpansionAnalysis.class, "wizzard.title");

	public FieldExpansionAnalysis() {
		// The no-argument form delegates with a null report model.
		this(null);
	}

	public FieldExpansionAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	protected PrepareReportWizard getWizard() {

		// Builds a new wizard on each call, using the title and the inherited params.
		ImpactReportWizard wizard = new ImpactReportWizard(
				this.projectIsUCMDB,
				this.wizardName,
				false,
				true,
				params, false, false);
		return wizard;
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_FIELDEXPANSION_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is looked up only on the first call and then reused from the inherited field.
		if (this.job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();			
			this.job = (EZReportJob) wk.getJob(id, FieldExpansionJob.class);
		}
		((EZReportJob) job).setParameters(params);
		// This analysis is attached again on each call, after the parameters are set.
		job.setAnalysis(this);
		return job;
	}	
	
	@Override
	protected boolean checkInputs(List inputs) {
		// Always true, so no input list is rejected here.
		return true;
	}

	@Override
	protected ReportWizardDialog getWizardDialog(PrepareReportWizard wiz, Shell shell) {
		return new FieldExpansionWizardDialog(shell, wiz);
	}

}
