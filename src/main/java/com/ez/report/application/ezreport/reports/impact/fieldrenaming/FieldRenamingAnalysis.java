/*
 * Starts the field renaming impact analysis. It builds the parameter wizard and dialog, names the
 * analysis type, and gets the background job from the workspace. getWizard returns null when the
 * wizard has no pages. getJob hands the current params to the job on every call, so the wizard
 * must have filled params before the job is requested.
 */
package com.ez.report.application.ezreport.reports.impact.fieldrenaming;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.ImpactAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class FieldRenamingAnalysis extends ImpactAbstractAnalysis {

	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of IBM\n" +
		"5737-B16\n" +
		"© Copyright IBM Corp. 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	public FieldRenamingAnalysis() {
		this(null);
	}
	public FieldRenamingAnalysis(AbstractReport model) {
		super(model);
	}

	/**
	 * Returns null instead of an empty wizard, so the caller can tell there is nothing to ask.
	 */
	protected PrepareReportWizard getWizard() {
		// wizard title
		String wizardName = Messages.getString(FieldRenamingAnalysis.class, "wizzard.title");
		FieldRenamingWizard wizard = new FieldRenamingWizard(projectIsUCMDB, wizardName, params);
		if(wizard.getPageCount() == 0) {
			return null;
		}
		return wizard;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_FIELDRENAMING_ANALYSIS;
	}

	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is looked up once per analysis instance and then reused; later calls only
		// refresh it.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, FieldRenamingJob.class);
		} 
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

	/**
	 * Accepts any input list, leaving input checks to the filter.
	 */
	protected boolean checkInputs(List inputs) {
		return true;
	}

	protected ReportWizardDialog getWizardDialog(PrepareReportWizard wiz, Shell shell) {
		return new  FieldRenamingWizardDialog(shell, wiz);
	}
}
