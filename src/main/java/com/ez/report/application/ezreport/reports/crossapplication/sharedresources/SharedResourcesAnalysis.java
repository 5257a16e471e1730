/*
 * Runs the shared resources report's input step: it reads the project list stored by setInputs,
 * shows a wizard for choosing applications (only when useApplications is set) and resource types,
 * and then writes the chosen names and the wizard values into the analysis context. setInputs must
 * run before filterInputs, and filterInputs must run before getJob, which hands the stored params
 * to the job. The useApplications flag decides which context key holds project names and which
 * holds application names. equals compares two analyses by type, those name sets and the selected
 * resource types.
 */
package com.ez.report.application.ezreport.reports.crossapplication.sharedresources;

import com.ez.common.ui.listselection.Listable;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.ui.wizard.ResourceTypesPage;
import com.ez.report.application.ui.wizard.SelectApplicationsForSharedResourcesPage;
import com.ez.report.application.utils.ProjectApplicationInput;
import com.ez.report.application.utils.SharedResourcesUtils;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Analysis for the shared resources report
 *
 */
public class SharedResourcesAnalysis extends EZReportAnalysis {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n"
		+ "© Copyright Sample Vendor 2003, 2022.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";//$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(SharedResourcesAnalysis.class);

	/**
	 * Read once when the object is built, this flag picks the wizard pages in getWizard and the
	 * context keys used in filterInputs and equals.
	 */
	@Deprecated
	private Boolean useApplications = SharedResourcesUtils.useApplications(); 
	
	/**
	 * The constructor for the Shared Resources Analysis.
	 */
	public SharedResourcesAnalysis() {
		this(null);
	}

	@Override
	public void setInputs(List inputs) {
		if (inputs != null) {
			// The list is copied under "input_list", the key filterInputs reads; a null list
			// leaves the context untouched.
			addContextValue("input_list", new ArrayList<EZSourceProjectInputType>(inputs));
		}
	}

	/**
	 * The constructor for the Shared Resources Analysis.
	 * @param model
	 */
	public SharedResourcesAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	protected boolean checkInputs(List inputs) {
		// Every list passes, so filterInputs always goes on to open the wizard.
		return true;
	}

	@Override
	public boolean filterInputs() {
		boolean result = false;
		
		@SuppressWarnings("unchecked")
		List<EZSourceProjectInputType> inputs = getContextListValue("input_list");
		
		// Returns true only when the user cancels the wizard, after calling notifyFinish;
		// otherwise it returns false.
		if (checkInputs(inputs)) {
			boolean getModel = true;
			PrepareReportWizard wizard = getWizard();
			if(wizard != null){
				wizard.set("selected projects", inputs);
				StringBuffer projectNamesSepByComma = new StringBuffer();
				for(EZSourceProjectInputType project : inputs){
					projectNamesSepByComma.append(project.getName());
					projectNamesSepByComma.append(", ");
				}
				// Drops the trailing ", " left by the loop, so projects A and B give "A, B" and
				// the title becomes "A, B  -  " followed by the wizard title.
				projectNamesSepByComma.delete(projectNamesSepByComma.length() - 2, projectNamesSepByComma.length());
				wizard.setWindowTitle(projectNamesSepByComma.toString() + "  -  " + wizard.getWindowTitle());
				final PrepareReportWizard wiz = wizard;
				// syncExec runs the dialog on the UI thread and blocks until it closes, so the
				// isCanceled check below sees the user's choice.
				Display.getDefault().syncExec(new Runnable() {

					@Override
					public void run() {
						ReportWizardDialog dialog = new ReportWizardDialog(wiz.getShell(), wiz);
						dialog.create();
						dialog.setMinimumPageSize(700, 570);
						dialog.open();
					}
				});
				if (wizard.isCanceled())
				{
					getModel = false;
					result = true;	
				}
			}
			Set<String> inputNames = new HashSet<String>();
			for (EZSourceProjectInputType inputProject : inputs) {
				inputNames.add(inputProject.getName());
			}
			
			// In application mode the project names go under their own key, because "inputs name
			// string" is filled later with application display names; otherwise the project names
			// go under "inputs name string" directly.
			if(useApplications) {
				addContextValue("input project names set", inputNames);
			} else {
				addContextValue("inputs name string", inputNames);
			}
			addContextValue("AUDIT_PROJ_NAMES", new ArrayList<String>(inputNames));
			
			// params is null after a cancel, an empty map when there is no wizard, and otherwise
			// the wizard's values; getJob later passes it to the job.
			params = getModel ? wizard != null ? wizard.getValues() : new HashMap<String, Object>() : null;
			
			if (params != null) {
				this.addAllContextValues(params);
				
				if(useApplications) {
					Set<String> inputAppNames = null;
					@SuppressWarnings("unchecked")
					List<ProjectApplicationInput> selectedApps = (List<ProjectApplicationInput>) 
							params.get("selected applications for shared resources");
					// If no applications were picked, inputAppNames stays null and null is stored
					// under "inputs name string".
					if(selectedApps != null && !selectedApps.isEmpty()) {
						inputAppNames = new HashSet<String>();
						for(ProjectApplicationInput app : selectedApps) {
							inputAppNames.add(app.getDisplayName());
						}
					}
					addContextValue("inputs name string", inputAppNames);
				}
			}
			if (result) {
				notifyFinish();
			}
			
			return result;
		}

		return result;
	}

	@Override
	protected PrepareReportWizard getWizard() {
		// Builds a new wizard on each call, with the application page first when useApplications
		// is set and the resource types page last.
		PrepareReportWizard wizard = new PrepareReportWizard();

		String wizardName = Messages.getString(SharedResourcesAnalysis.class, "wizzard.title");
		wizard.setWindowTitle(wizardName);

		if(useApplications) {
			SelectApplicationsForSharedResourcesPage selectApplicationsPage = new SelectApplicationsForSharedResourcesPage("applications for shared resources page");
			selectApplicationsPage.setDescription(Messages.getString(SharedResourcesAnalysis.class, "wizard.selectApplicationsPage.description"));
			wizard.addPage(selectApplicationsPage);
		}
		
		ResourceTypesPage resTypePage = new ResourceTypesPage("programs page", true);
		resTypePage.setDescription(Messages.getString(SharedResourcesAnalysis.class, "wizard.resourceTypesPage.description"));
		resTypePage.setTitle(Messages.getString(SharedResourcesAnalysis.class, "wizard.resourceTypesPage.title"));
		resTypePage.setLeftGroupLabel(Messages.getString(SharedResourcesAnalysis.class, "av.wizard.resourceTypesPage.objectType"));
		resTypePage.setRightGroupLabel(Messages.getString(SharedResourcesAnalysis.class, "sel.wizard.resourceTypesPage.objectType"));
		resTypePage.setAvailablePropName("available resources");
		// equals reads the "selected resources" context value, which is the name given here to the
		// page's selected list.
		resTypePage.setSelectedPropName("selected resources");
		Boolean showAppendix = PreferenceUtils.getPreferenceStore().getBoolean("showAppendix");
		resTypePage.setShowAppendixValue(showAppendix);
		wizard.addPage(resTypePage);

		return wizard;
	}

	protected AbstractAnalysisJob getJob(EZEntityID entityId) {
		// The job is fetched from the workspace once, by id and job class, and cached; each call
		// then pushes the current params and links this analysis to it.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, SharedResourcesJob.class);
		}

		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_SHAREDRESOURCES_ANALYSIS;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof EZReportAnalysis)) {
			return false;
		}

		EZReportAnalysis other = (EZReportAnalysis) obj;
		// Two null types count as equal; a null type against a non-null type does not.
		boolean ret = type == null && other.getType() == null ? true : type != null && other.getType() != null && type.equals(other
				.getType());
		
		if(ret) {
			Set<String> inputProjectNames1 = null;
			Set<String> inputProjectNames2 = null;
			
			// The project name key depends on the mode, matching the keys filterInputs wrote; two
			// null sets count as equal.
			if(useApplications) {
				inputProjectNames1 = getContextSetValue("input project names set");
				inputProjectNames2 = other.getContextSetValue("input project names set");
				
			} else {
				inputProjectNames1 = getContextSetValue("inputs name string");
				inputProjectNames2 = other.getContextSetValue("inputs name string");
				
			}

			if (inputProjectNames1 != null) {
				ret = inputProjectNames1.equals(inputProjectNames2);
			} else {
				ret = inputProjectNames2 == null;
			}

		}
		
		// In application mode the application names under "inputs name string" must match as well.
		if(ret && useApplications) {
			Set<String> inputAppNames1 = getContextSetValue("inputs name string");
			Set<String> inputAppNames2 = other.getContextSetValue("inputs name string");  

			if (inputAppNames1 != null) {
				ret = inputAppNames1.equals(inputAppNames2);
			} else {
				ret = inputAppNames2 == null;
			}
		}
		
		if (ret) {
			List<Listable> selectedResTypes1 = getContextListValue("selected resources");
			List<Listable> selectedResTypes2 = other.getContextListValue("selected resources");

			Set<String> selectedResTypesSet1 = null;
			// A null or empty selection both become a null set, so they count as equal. Comparing
			// sets of listable names ignores order and duplicates, so [X, Y] matches [Y, X].
			if (selectedResTypes1 != null && !selectedResTypes1.isEmpty()) {
				selectedResTypesSet1 = new HashSet<String>();
				for (Listable resourceType : selectedResTypes1) {
					selectedResTypesSet1.add(resourceType.getListableName());
				}
			}

			Set<String> selectedResTypesSet2 = null;
			if (selectedResTypes2 != null && !selectedResTypes2.isEmpty()) {
				selectedResTypesSet2 = new HashSet<String>();
				for (Listable resourceType : selectedResTypes2) {
					selectedResTypesSet2.add(resourceType.getListableName());
				}
			}

			if (selectedResTypesSet1 != null) {
				ret = selectedResTypesSet1.equals(selectedResTypesSet2);
			} else {
				ret = selectedResTypesSet2 == null;
			}

		}

		return ret;
	}
}
