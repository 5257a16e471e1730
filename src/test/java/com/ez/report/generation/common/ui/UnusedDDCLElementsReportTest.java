/*
 * Runs the Unused DDCL Elements analysis through its wizard and checks the report text and its CSV
 * rows. Each run builds the analysis with ReportRun.newAnalysis and passes ReportRun.run a step
 * that presses Next and then calls addAllOfTheShownPage. addAllOfTheShownPage reschedules itself
 * on the display until the elements page is up, then adds everything and finishes. The result is
 * read with text(job), and each run ends by closing job.graphInfo.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.deadCode.ddcl.unusedelements.UnusedDDCLElementsAnalysis;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * Unused DDCL Elements: of the elements chosen, the ones the default roots (TP services, batch and report programs)
 * do not reach, by element type.
 */
class UnusedDDCLElementsReportTest {

	@Test
	void listsTheElementsTheRootsDoNotReach() throws Exception {
		UnusedDDCLElementsAnalysis analysis = ReportRun.newAnalysis(new UnusedDDCLElementsAnalysis(),
				"EZSOURCE_EZREPORT_UNUSEDDDCLELEMENTS_ANALYSIS", "Unused DDCL Elements");
		ReportJob job = ReportRun.run(analysis, () -> {
			pressWhenEnabled("&Next >");
			addAllOfTheShownPage();
		});
		String text = text(job);
		// The report text is also the assertion message, so a failure shows the whole report
		// rather than only false.
		assertTrue(text.contains("DEPTINQ") && text.contains("DEPTMAP") && text.contains("PAYXCH"), text);
		assertFalse(text.contains("EMPINQ"), text);
		// The CSV row gives the element's type before its name, with a comma between them.
		assertTrue(ApplicationInventoryReportTest.csv(job).contains("DDCL Screen,DEPTMAP"));
		job.graphInfo.close();
	}

	@Test
	void showsTheAppendixOnlyWhenTicked() throws Exception {
		// The wizard runs twice. In the true pass the box is left as the wizard sets it, so that
		// pass passes only if the appendix is ticked by default. The false pass unticks it first.
		for (boolean ticked : new boolean[] { true, false }) {
			UnusedDDCLElementsAnalysis analysis = ReportRun.newAnalysis(new UnusedDDCLElementsAnalysis(),
					"EZSOURCE_EZREPORT_UNUSEDDDCLELEMENTS_ANALYSIS", "Unused DDCL Elements");
			ReportJob job = ReportRun.run(analysis, () -> {
				Button appendix = visible(ReportRun.dialogShell(), "Show the appendix");
				if (!ticked) {
					// In SWT, setSelection fires no Selection event, so notifyListeners below is
					// what lets the wizard see the box change.
					appendix.setSelection(false);
					appendix.notifyListeners(SWT.Selection, new Event());
				}
				pressWhenEnabled("&Next >");
				addAllOfTheShownPage();
			});
			String text = text(job);
			// Comparing the boolean with assertEquals checks both ways on one line: the appendix
			// block must appear when ticked and must be missing when not.
			assertEquals(ticked, text.contains("Appendix: Inputs\nNumber of inputs: 12\nRoot element types:"), text);
			job.graphInfo.close();
		}
	}

	/** On the elements page (the second: Back is enabled), adds all its elements, then finishes. */
	private static void addAllOfTheShownPage() {
		Button add = visible(ReportRun.dialogShell(), ">>");
		Button back = visible(ReportRun.dialogShell(), "< &Back");
		// Both buttons must be found and enabled before >> is pressed. Until then the check runs
		// again every 100 ms through display.timerExec, so the UI thread never waits in a loop.
		if (add != null && add.isEnabled() && back != null && back.isEnabled()) {
			add.notifyListeners(SWT.Selection, new Event());
			pressWhenEnabled("&Finish");
		} else {
			ReportRun.display.timerExec(100, UnusedDDCLElementsReportTest::addAllOfTheShownPage);
		}
	}

	/**
	 * This is a depth-first search for a Button whose text equals the label exactly, mnemonic
	 * ampersand included (e.g. "< &Back"). A hidden child is skipped together with its whole
	 * subtree, so buttons of wizard pages behind the current one are not returned. It gives null
	 * when nothing matches.
	 */
	private static Button visible(Control control, String text) {
		if (control instanceof Button && text.equals(((Button) control).getText()) && control.isVisible()) {
			return (Button) control;
		}
		for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
			Button found = child.isVisible() ? visible(child, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
