package com.ez.report.application.ezreport.reports.summary.projectInventory;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.EmptyWizardPage;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * The analysis object for the Project Inventory report
 * 
 */
public class ProjectInventoryAnalysis extends EZReportAnalysis {
	public ProjectInventoryAnalysis() {
		this(null);
	}

	public ProjectInventoryAnalysis(AbstractReport model) {
		super(model);
	}

	/** 
	 * Creates a wizard with an empty page, without any controls
	 * 
	 */
	@Override
	protected PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard(false);
		wizard.setWindowTitle(getWizardTitle());
		String pageTitle = getWizardPageTitle();
		String pageDesc = "";  
		wizard.addPage(new EmptyWizardPage("empty name page", pageTitle, pageDesc));
		return wizard;
	}
	
	protected String getWizardPageTitle() {
		return Messages.getString(this.getClass(), "page.title");
	}
	
	protected String getWizardTitle() {
		return Messages.getString(this.getClass(), "wizard.title");
	}
 
	/**
	 * Returns the job that will perform the generation of the Project Inventory report.<br>
	 * The job is created if it does not exist yet.<br>
	 */
	protected AbstractAnalysisJob getJob(EZEntityID entityId) {
		if(job==null){
			EZWorkspace wk=EZWorkspace.getInstance();
			job=(EZReportJob) wk.getJob(id,ProjectInventoryJob.class);
		}
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		
		return job;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_PROJECTINVENTORY_ANALYSIS;
	}
}
