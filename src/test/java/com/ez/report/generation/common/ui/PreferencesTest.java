/*
 * First builds MainframeReportsPreferencePage on a throwaway shell to check its default check
 * boxes. Then it changes three values in the shared preference store and runs Programs Inventory
 * (Summary). The report must show the custom project name and the inputs appendix. The store
 * values are reset in finally, so later tests see the defaults again.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.display;
import static com.ez.report.generation.common.ui.ReportRun.find;
import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.mainframe.reports.gui.preferences.pages.MainframeReportsPreferencePage;
import com.ez.report.application.ezreport.reports.summary.programSummary.ProgramSummaryAnalysis;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The preference page shows the defaults; the next report honours changed preferences (input details in the
 * appendix, the project name on the cover page).
 */
class PreferencesTest {

	@Test
	void theNextReportHonoursChangedPreferences() {
		// The page needs a parent composite; the shell is disposed after the check, so no window
		// stays open.
		Shell shell = new Shell(display);
		MainframeReportsPreferencePage page = new MainframeReportsPreferencePage();
		page.createControl(shell);
		// By default the appendix and the current project name are on, and input details are off.
		assertTrue(find(shell, "Show the appendix").getSelection() && find(shell, "Use the current project name").getSelection());
		assertTrue(!find(shell, "Show the input details in the appendix").getSelection());
		shell.dispose();

		IPreferenceStore store = PreferenceUtils.getPreferenceStore();
		// Turning input details on is what puts "Appendix: Inputs" into the report.
		store.setValue("showInputDetails", true);
		// use_current_project_name takes the string "customName" here, and that choice makes the
		// report use project_name instead of the real project name.
		store.setValue("use_current_project_name", "customName");
		store.setValue("project_name", "Payroll Modernization");
		try {
			ReportJob job = ReportRun.run(ReportRun.newAnalysis(new ProgramSummaryAnalysis(), "EZSOURCE_EZREPORT_PROGRAMSUMMARY_ANALYSIS",
					"Programs Inventory (Summary)"), () -> {
						pressWhenEnabled(">>");
						pressWhenEnabled("&Finish");
					});
			String text = ReportRun.text(job);
			// Both effects are checked in one report, so a single run covers both preferences.
			assertTrue(text.contains("Project: Payroll Modernization") && text.contains("Appendix: Inputs"), text);
			job.graphInfo.close();
		} finally {
			// setToDefault restores each key, because the store is shared across the test run.
			store.setToDefault("showInputDetails");
			store.setToDefault("use_current_project_name");
			store.setToDefault("project_name");
		}
	}
}
