package com.ez.report.application.viewer.execution;

import com.ez.mainframe.reports.execution.GuiInputProvider;
import com.ez.mainframe.reports.gui.preferences.PreferenceConstants;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.generation.common.ui.utils.Utils;

import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;

/**
 * Input provider of the stand-alone reports execution: shows the wizard of the report's analysis and adds the
 * parameters every report reads (project, summary option, appendix options and the project name for the cover page
 * from the preferences).
 */
public class AnalysisInputProvider extends GuiInputProvider {
	private final EZReportAnalysis analysis;

	public AnalysisInputProvider(Map<String, Object> settings, EZReportAnalysis analysis) {
		this.analysis = analysis;
		setShell((Shell) settings.get("shell"));
		setProject((String) settings.get("project_name"));
	}

	@Override
	protected PrepareReportWizard getWizard() {
		return analysis.getWizard();
	}

	@Override
	public Map<String, Object> getInputs() {
		Map<String, Object> values = super.getInputs();
		if (values != null) {
			values.putIfAbsent("project_name", project);
			values.putIfAbsent("show summary only", Boolean.FALSE);
			Utils.addParametersFromPreferences(values);
			IPreferenceStore store = PreferenceUtils.getPreferenceStore();
			boolean custom = !PreferenceConstants.CURRENT_PROJECT_NAME_VALUE.equals(store.getString(PreferenceConstants.P_USE_CURRENT_PROJECT_NAME));
			values.put("project_name_for_cover_page", custom ? store.getString(PreferenceConstants.P_PROJECT_NAME) : project);
		}
		return values;
	}
}
