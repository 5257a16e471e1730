/*
 * Compares application BILLING between projects SAMPLE and SAMPLE2 through the Compare
 * Applications wizard. newAnalysis gives the wizard both projects as inputs, and lists collects
 * the wizard's application lists. One test checks that choosing a single application leaves Finish
 * disabled. The other chooses BILLING in every list, asks for a report, and checks the added and
 * removed files in the text and the CSV.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.dialogShell;
import static com.ez.report.generation.common.ui.ReportRun.find;
import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.AnalysisBrowser;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.report.application.ezreport.reports.summary.compare.app.CompareApplicationsAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * Compare Applications: the files of application BILLING that SAMPLE2 adds, changes and removes.
 */
class CompareApplicationsReportTest {

	/**
	 * Gathers every List widget under control, depth first, in child order.
	 */
	private static void lists(Control control, List<org.eclipse.swt.widgets.List> found) {
		if (control instanceof org.eclipse.swt.widgets.List) {
			found.add((org.eclipse.swt.widgets.List) control);
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				lists(child, found);
			}
		}
	}

	private static CompareApplicationsAnalysis newAnalysis() {
		CompareApplicationsAnalysis analysis = new CompareApplicationsAnalysis();
		analysis.setType(new EZAnalysisType("EZSOURCE_EZREPORT_COMPAREAPPLICATIONS_ANALYSIS", "Compare Applications"));
		EZSourceProjectInputType second = AnalysisBrowser.projectInput("SAMPLE2");
		List<Object> inputs = new ArrayList<Object>();
		inputs.add(AnalysisBrowser.projectInput("SAMPLE"));
		inputs.add(second);
		analysis.addContextValue("ANALYSIS_TYPE_INPUTS", inputs);
		analysis.setInputs(inputs);
		return analysis;
	}

	@Test
	void refusesToFinishWithOneApplicationChosen() {
		CompareApplicationsAnalysis analysis = newAnalysis();
		boolean[] finishEnabled = { true };
		ReportRun.display.timerExec(500, () -> {
			List<org.eclipse.swt.widgets.List> appLists = new ArrayList<org.eclipse.swt.widgets.List>();
			lists(dialogShell(), appLists);
			// Only the first list gets a choice. A Selection event follows because setSelection
			// from code raises none.
			appLists.get(0).setSelection(new String[] { "BILLING" });
			appLists.get(0).notifyListeners(SWT.Selection, new Event());
			// The button state is read once, when the timer fires 500 ms after scheduling.
			finishEnabled[0] = find(dialogShell(), "&Finish").isEnabled();
			ReportRun.press("Cancel");
		});
		assertTrue(analysis.filterInputs());
		assertFalse(finishEnabled[0]);
	}

	@Test
	void listsTheDifferencesOfTheTwoApplications() throws Exception {
		ReportJob job = ReportRun.run(newAnalysis(), () -> {
			List<org.eclipse.swt.widgets.List> appLists = new ArrayList<org.eclipse.swt.widgets.List>();
			lists(dialogShell(), appLists);
			// BILLING is chosen in each list found, so it is compared with itself across the two
			// projects.
			for (org.eclipse.swt.widgets.List apps : appLists) {
				apps.setSelection(new String[] { "BILLING" });
				apps.notifyListeners(SWT.Selection, new Event());
			}
			Button asReport = find(dialogShell(), "In a report");
			asReport.setSelection(true);
			asReport.notifyListeners(SWT.Selection, new Event());
			pressWhenEnabled("&Finish");
		});

		String text = text(job);
		// Added files are marked with > and removed ones with <, and both markers appear escaped
		// as &gt; and &lt; in the text.
		assertTrue(text.contains("Applications: BILLING(SAMPLE), BILLING(SAMPLE2)\nAdded\nSAMPLE/COBOL\n1\nSAMPLE/COBOL\n&gt; CUSTRPT.cbl"), text);
		assertTrue(text.contains("Removed\nSAMPLE/COBOL\n1\nSAMPLE/COBOL\n&lt; BILLRUN.cbl") && !text.contains("PAYCALC"), text);
		// The same CSV export helper as the inventory report is reused. Its rows hold the change
		// kind, the folder and the file name.
		String rows = ApplicationInventoryReportTest.csv(job);
		assertTrue(rows.contains("Added,SAMPLE/COBOL,CUSTRPT.cbl") && rows.contains("Removed,SAMPLE/COBOL,BILLRUN.cbl"), rows);
		job.graphInfo.close();
	}
}
