/*
 * Starts the mainframe runtime performance analysis. getWizard builds a wizard that shows a
 * resource-type page first and then a resources page. getAnalysisType names the analysis, and
 * getJob returns a job looked up in the workspace once and cached. Every getJob call pushes the
 * current params into that job and links it back to this analysis.
 */
package com.ez.report.application.ezreport.reports.mainframeperformance;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/** 
 * Main analysis class
 * 
 */
public class MainframePerformanceAnalysis extends EZReportAnalysis {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n© Copyright Example Vendor 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * Constructor
	 */
	public MainframePerformanceAnalysis() {
		// The no-argument form passes a null model to the superclass.
		this(null);
	}

	/**
	 * Constructor
	 * 
	 * @param model
	 */
	public MainframePerformanceAnalysis(AbstractReport model) {
		super(model);
		
	}

	/** {@inheritDoc} */
	public PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard();

		// The wizard returned is an MFReportWizard, whose page-name constants key the pages added
		// below.
		wizard = new MFReportWizard();
		String wizardName = Messages.getString(MainframePerformanceAnalysis.class, "wizard.title");

		wizard.setWindowTitle(wizardName);

		// add the wizard pages
		ResourceTypeSelectionPage typePage = new ResourceTypeSelectionPage(MFReportWizard.RESOURCE_TYPE_PAGE);
		// Pages are shown in the order they are added, so resource type selection comes before the
		// resources list.
		wizard.addPage(typePage);

		ResourcesPage resourcesPage = new ResourcesPage<>(MFReportWizard.RESOURCES_PAGE, true);
		// The left and right group captions come from the message bundle.
		resourcesPage.setLeftGroupLabel(Messages.getString(MainframePerformanceAnalysis.class, "av.wizard.resourcesPage.resourceTypeName"));
		resourcesPage.setRightGroupLabel(Messages.getString(MainframePerformanceAnalysis.class, "sel.wizard.resourcesPage.resourceTypeName"));
		wizard.addPage(resourcesPage);

		return wizard;
	}

	/** {@inheritDoc} */
	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_MAINFRAME_RUNTIME_PERFORMANCE_ANALYSIS;
	}

	/** {@inheritDoc} */
	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {

		// The workspace lookup happens only while job is null; after that, the cached instance is
		// reused.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, MainframePerformanceJob.class);
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

}
