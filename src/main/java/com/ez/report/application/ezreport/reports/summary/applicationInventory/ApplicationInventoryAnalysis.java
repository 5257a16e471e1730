/*
 * Drives the application inventory report. A single wizard page lets the user pick applications.
 * Before the base class processes the selection, the programs of those applications are fetched
 * under a shared project lock and stored in the wizard as the selected resources. getJob keeps one
 * ApplicationInventoryJob per analysis instance and refreshes its parameters and its
 * back-reference on each call.
 */
package com.ez.report.application.ezreport.reports.summary.applicationInventory;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramInputsFactory4Wizard;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectApplicationPage;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Application Inventory analysis. 
 */
public class ApplicationInventoryAnalysis extends EZReportAnalysis {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Ltd. 2003, 2024.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n"; //$NON-NLS-1$
	
	public ApplicationInventoryAnalysis() {
		// Delegates with a null report model.
		this(null);
	}
	
	public ApplicationInventoryAnalysis(AbstractReport model) {
		super(model);
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected PrepareReportWizard getWizard() {	
		PrepareReportWizard wizard = new PrepareReportWizard(true);
		String wizardName = Messages.getString(ApplicationInventoryAnalysis.class, "wizzard.title");
		wizard.setWindowTitle(wizardName);
		
		// The stored showAppendix preference seeds the page's appendix option.
		Boolean showAppendix = PreferenceUtils.getPreferenceStore().getBoolean("showAppendix");
		SelectApplicationPage page = new SelectApplicationPage("applications name page", true);
		page.setShowAppendixValue(showAppendix);
		// This is the only page added, so application selection is the wizard's whole input.
		wizard.addPage(page);
		
		return wizard;
	}
	
	
	protected AbstractAnalysisJob getJob(EZEntityID entityId) {
		// The job is created through the workspace on first use and reused afterwards. Parameters
		// and the analysis link are reset each time so a rerun uses the latest choices.
		if(job == null){
			EZWorkspace wk = EZWorkspace.getInstance();
			job = wk.getJob(id, ApplicationInventoryJob.class);
		}
		
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}
	
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_APPLICATIONINVENTORY_ANALYSIS;
	}	
	
	@Override
	protected void completeSelectedPrograms(PrepareReportWizard wizard)
			throws Exception {
		// Looks up the connection service and the handler for this analysis's project, which is
		// needed to run a query under a lock.
		IMFConnectionService service = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = service.getProjectHandler(projectName, null);
	
		// The lookup runs through executeWithLock with a shared lock and a NullProgressMonitor, so
		// no progress is reported.
		ph.executeWithLock(ph, new IMFRunnable() {
			
			@SuppressWarnings("unchecked")
			public void run(EZSourceConnection conn, IProgressMonitor monitor) {
				// The key "selected applications" must match the key the selection page stores;
				// the unchecked cast assumes that value is a Set of application names.
				Set<String> selectedApps = (Set<String>)wizard.getValue("selected applications");
				ProgramInputsFactory4Wizard factory = ProgramInputsFactory4Wizard.getInstance();
				List<ProgramInput> prgList = factory.getAvailableProgramsWithTypesForApp(null, selectedApps);
				// Stores the programs under "selected resources", replacing any earlier list in
				// the wizard.
				wizard.set("selected resources", prgList);
			}
		}, LockType.Shared, new NullProgressMonitor());

		// The base handling is called after the locked lookup, so that it can work from the
		// program list just placed in the wizard.
		super.completeSelectedPrograms(wizard);
	}

}
