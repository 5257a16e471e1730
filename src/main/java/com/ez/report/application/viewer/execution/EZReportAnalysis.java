/*
 * Turns the inputs the host hands over into report parameters, then lets the report's wizard
 * adjust them before the job runs. setInputs either takes a project input as the whole scope or
 * splits each resource input into entity ids, selected resources and display names, and setParams
 * turns those into params. filterInputs pushes params into the wizard and shows it on the UI
 * thread. When the wizard is not canceled, it fills in child program ids, takes the wizard's
 * values as the new params, re-applies the defaults and copies everything into the context. equals
 * compares analyses of one class by their params.
 */
package com.ez.report.application.viewer.execution;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.generation.common.ui.ReportAnalysis;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceResourceIDSg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the report analyses: takes the inputs the host hands over (a project or resources), opens the report's
 * wizard and collects its values as the parameters of the report job.
 */
public abstract class EZReportAnalysis extends ReportAnalysis {
	private static final Logger L = LoggerFactory.getLogger(EZReportAnalysis.class);
	private static final int WIZARD_MIN_WIDTH = 700;
	private static final int WIZARD_MIN_HEIGHT = 570;

	protected AbstractAnalysisJob job;
	/**
	 * Replaced rather than cleared by setParams(List) and filterInputs; it seeds the wizard and
	 * later holds the wizard's values, and equals compares it.
	 */
	protected Map<String, Object> params = new HashMap<String, Object>();
	protected String projectName;
	/**
	 * Set only when the project info is non-null; otherwise it keeps its previous value, 0 at
	 * first.
	 */
	protected int projectDatabasebEngine;
	protected boolean projectIsUCMDB;
	/** true when the wizard leaves out the COBOL programs embedded in other programs */
	protected boolean filterCobolEmbedded;
	protected AbstractReport report;

	public EZReportAnalysis(AbstractReport model) {
		report = model;
	}

	protected abstract PrepareReportWizard getWizard();

	protected abstract AbstractAnalysisJob getJob(EZEntityID entityId);

	protected abstract AnalysisType getAnalysisType();

	/**
	 * @return the collector that lists the resources the wizard offers, for the analyses that have one
	 */
	protected ResourcesCollector getCollector4Wizard() {
		return null;
	}

	public AnalysisType getOperationType() {
		return getAnalysisType();
	}

	/**
	 * A project input selects the whole project; other inputs are handed one by one to
	 * {@link #processSpecificInput(EZObjectType, List, List, Set)}.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setInputs(List inputs) {
		// Null or empty input leaves the project, params and context untouched.
		if (inputs == null || inputs.isEmpty()) {
			return;
		}
		// Only the first element decides the branch; for a project, the whole list goes into
		// input_list unchanged and no resource is processed.
		if (inputs.get(0) instanceof EZSourceProjectInputType) {
			EZSourceProjectInputType project = (EZSourceProjectInputType) inputs.get(0);
			setProjectInfo(project.getName(), (ProjectInfo) project.getProperty("PROJECT_INFO"));
			addContextValue("input_list", new ArrayList(inputs));
		} else {
			List<EZEntityID> list = new ArrayList<EZEntityID>();
			List<BaseMainframeResourceInput> sel = new ArrayList<BaseMainframeResourceInput>();
			// A set, so a name shared by several inputs is listed once.
			Set<String> inputNames = new HashSet<String>();
			for (Object input : inputs) {
				// Every element must be an EZObjectType; any other element makes the cast fail.
				processSpecificInput((EZObjectType) input, list, sel, inputNames);
			}
			setParams(sel);
			addContextValue("input_list", list);
			addContextValue("inputs name string", inputNames);
		}
	}

	protected void processSpecificInput(EZObjectType input, List<EZEntityID> list, List<BaseMainframeResourceInput> sel,
			Set<String> inputNames) {
		EZEntityID entity = input.getEntID();
		list.add(entity);
		EZSourceProjectIDSg prjSg = entity.getSegment(EZSourceProjectIDSg.class);
		// setProjectInfo runs only when the project changes, so resources of one project set it
		// once, and the last differing project wins.
		if (prjSg != null && !prjSg.getProjectName().equals(projectName)) {
			setProjectInfo(prjSg.getProjectName(), prjSg.getProjectInfo());
		}
		EZSourceResourceIDSg resourceSg = entity.getSegment(EZSourceResourceIDSg.class);
		EZSourceProgramIDSg programSg = entity.getSegment(EZSourceProgramIDSg.class);
		// A program segment takes precedence over a resource segment; an entity with neither adds
		// only its name, not a selected resource.
		if (programSg != null) {
			sel.add(new ProgramInputNoGUI(programSg.getListableName(), programSg.getTypeId(), programSg.getProgramId()));
			inputNames.add(programSg.getListableName());
		} else if (resourceSg != null) {
			prepareInputFromResourceSg(sel, inputNames, resourceSg);
		} else {
			inputNames.add(input.getName());
		}
	}

	/**
	 * Adds the input of a resource the report was started on.
	 */
	protected void prepareInputFromResourceSg(List<BaseMainframeResourceInput> sel, Set<String> inputNames, EZSourceResourceIDSg resourceSg) {
		sel.add(new ProgramInputNoGUI(resourceSg.getResourceName()));
		inputNames.add(resourceSg.getResourceName());
	}

	private void setProjectInfo(String name, ProjectInfo pInfo) {
		setPrjName(name);
		addContextValue("input_project_names", name);
		if (pInfo != null) {
			com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
			projectDatabasebEngine = prjInfo.getDbEngine().getValue();
			projectIsUCMDB = prjInfo.isUMCDB();
		}
	}

	protected void setPrjName(String name) {
		projectName = name;
	}

	/**
	 * Parameters of a report started on selected resources.
	 */
	protected void setParams(List<BaseMainframeResourceInput> sel) {
		// A fresh map, so parameters from an earlier call are dropped before the selection is
		// stored.
		params = new HashMap<String, Object>();
		params.put("selected resources", sel);
		setParams();
	}

	protected void setParams() {
		putDefaultParams();
	}

	/**
	 * Parameters every report reads: project, report name and model, appendix and input-details options.
	 */
	protected void putDefaultParams() {
		// Project, UCMDB flag, report name and model are overwritten on every call, while the
		// three options below are added only when absent, so caller or wizard values win over the
		// preferences.
		params.put("project_name", projectName);
		params.put("project_isUCMDB", Boolean.valueOf(projectIsUCMDB));
		// Falls back to the analysis type when getType() is null.
		params.put("report_name", getType() != null ? getType().toString() : getAnalysisType().toString());
		if (report != null) {
			params.put("report_model", report);
		}
		if (!params.containsKey("show summary only")) {
			params.put("show summary only", Boolean.FALSE);
		}
		if (!params.containsKey("show appendix")) {
			params.put("show appendix", PreferenceUtils.getPreferenceStore().getBoolean("showAppendix"));
		}
		if (!params.containsKey("showInputDetails")) {
			params.put("showInputDetails", PreferenceUtils.getPreferenceStore().getBoolean("showInputDetails"));
		}
	}

	/**
	 * @return true when the wizard has to be shown for these inputs
	 */
	@SuppressWarnings("rawtypes")
	protected boolean checkInputs(List inputs) {
		return inputs != null && !inputs.isEmpty();
	}

	/**
	 * Opens the report's wizard.
	 * 
	 * @return true when the analysis must not run (the wizard was canceled)
	 */
	public boolean filterInputs() {
		// Returning false here means the analysis runs with the current params and no wizard.
		if (!checkInputs(getContextListValue("input_list"))) {
			return false;
		}
		final PrepareReportWizard wizard = getWizard();
		if (wizard == null) {
			return false;
		}
		wizard.setProject(projectName);
		// Every current parameter is handed to the wizard before it opens.
		for (Map.Entry<String, Object> param : params.entrySet()) {
			wizard.set(param.getKey(), param.getValue());
		}
		// syncExec blocks the calling thread until the dialog closes, so isCanceled below reads
		// the final state even when filterInputs runs off the UI thread.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				ReportWizardDialog dialog = getWizardDialog(wizard, Display.getDefault().getActiveShell());
				dialog.create();
				dialog.setMinimumPageSize(WIZARD_MIN_WIDTH, WIZARD_MIN_HEIGHT);
				dialog.open();
			}
		});
		if (wizard.isCanceled()) {
			// Listeners hear of the finish before true tells the caller not to run.
			notifyFinish();
			return true;
		}
		// A failure here is only logged; the wizard's values are still taken and the analysis goes
		// on.
		try {
			completeSelectedPrograms(wizard);
		} catch (Exception e) {
			L.error("cannot complete the selected programs", e);
		}
		// After this swap, putDefaultParams restores project, report name and model, which the
		// wizard's values may lack.
		params = wizard.getValues();
		putDefaultParams();
		addAllContextValues(params);
		return false;
	}

	protected ReportWizardDialog getWizardDialog(PrepareReportWizard wizard, Shell shell) {
		return new ReportWizardDialog(shell, wizard);
	}

	/**
	 * Adds to each selected assembler program the ids of its children (the programs that have it as ancestor).
	 */
	@SuppressWarnings("rawtypes")
	protected void completeSelectedPrograms(PrepareReportWizard wizard) throws Exception {
		Collection sel = wizard.getList("selected resources");
		Map<String, ProgramInputNoGUI> parents = new HashMap<String, ProgramInputNoGUI>();
		if (sel != null) {
			for (Object input : sel) {
				if (input instanceof ProgramInputNoGUI) {
					ProgramInputNoGUI prg = (ProgramInputNoGUI) input;
					Integer typeCode = prg.getTypeCode();
					// Only programs with type code 8 or 13 are looked up. The name is upper-cased
					// so that the query rows match case-insensitively; if "ABC" and "abc" are both
					// selected, the later one holds the key.
					if (typeCode != null && (typeCode.intValue() == 8 || typeCode.intValue() == 13)) {
						parents.put(prg.getName().toUpperCase(), prg);
					}
				}
			}
		}
		if (parents.isEmpty()) {
			return;
		}
		// The connection is released in the finally block even when the query throws.
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			String query = "select distinct child.programid, parent.AliasName from programs child join ProgramAliases parent on child.ancestor=parent.AliasName where parent.AliasName in (select * from "
					+ Utils.getTempTableName(conn, "string_param_temp") + ")";
			// One String type per parameter value; names has exactly parents.size() entries, so
			// types and values line up.
			List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[parents.size()]);
			Collections.fill(types, EZSourceDataType.String);
			List<String> names = new ArrayList<String>();
			for (ProgramInputNoGUI prg : parents.values()) {
				names.add(prg.getName());
			}
			String[][] children = conn.executeSQL(query, types, names);
			// Each row is a child program id followed by the parent alias name; a null result
			// means no children.
			for (int i = 0; children != null && i < children.length; i++) {
				// Rows whose alias matches no selected parent are skipped.
				ProgramInputNoGUI prg = parents.get(children[i][1].toUpperCase());
				if (prg != null) {
					prg.addChildId(children[i][0]);
				}
			}
		} finally {
			EZSourceConnectionManager.release(conn);
		}
	}

	protected boolean parametersEquals(Map<String, Object> params1, Map<String, Object> params2) {
		if (params1 == null || params2 == null) {
			// Two null maps are equal; one null map against a non-null map is not.
			return params1 == params2;
		}
		Map<String, Object> options1 = new HashMap<String, Object>(params1);
		Map<String, Object> options2 = new HashMap<String, Object>(params2);
		// Copies are edited so the callers' maps keep their selection; the selections are compared
		// on their own in resourcesEquals.
		options1.remove("selected resources");
		options2.remove("selected resources");
		return options1.equals(options2) && resourcesEquals(params1, params2);
	}

	/**
	 * @return true when both parameter sets select the same resources
	 */
	protected boolean resourcesEquals(Map<String, Object> params1, Map<String, Object> params2) {
		Object selected1 = params1.get("selected resources");
		Object selected2 = params2.get("selected resources");
		return selected1 == null ? selected2 == null : selected1.equals(selected2);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		return parametersEquals(params, ((EZReportAnalysis) obj).params);
	}

	@Override
	public int hashCode() {
		// Hashes by class only, which stays consistent with equals because equal analyses always
		// share a class.
		return getClass().hashCode();
	}
}
