/*
 * Runs the Shared Resources analysis over applications chosen in its two-page wizard and checks
 * which resources the report lists as shared. The wizard is driven by chained pressVisible calls:
 * >> on the first page, Next, then >> on the second page and Finish. The report text and the CSV,
 * read through ApplicationInventoryReportTest.csv, must name the shared items and leave out the
 * others.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.dialogShell;
import static com.ez.report.generation.common.ui.ReportRun.display;
import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.crossapplication.sharedresources.SharedResourcesAnalysis;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * Shared Resources: the resources that the applications chosen in the wizard share, in the report and its CSV.
 */
class SharedResourcesReportTest {

	@Test
	void listsTheResourcesSharedByTheApplications() throws Exception {
		SharedResourcesAnalysis analysis = ReportRun.newAnalysis(new SharedResourcesAnalysis(), "EZSOURCE_EZREPORT_SHAREDRESOURCES_ANALYSIS",
				"Shared Resources");
		ReportJob job = ReportRun.run(analysis, () -> {
			// Only visible buttons are pressed because a button with the same label may sit on a
			// hidden page, where find would still return it; the 300 ms delay lets the second page
			// appear first.
			pressVisible(">>", () -> {
				pressWhenEnabled("&Next >");
				display.timerExec(300, () -> pressVisible(">>", () -> pressWhenEnabled("&Finish")));
			});
		});

		String text = text(job);
		// Report lines are joined by newlines, so a resource's users appear on the lines after
		// "used by:".
		assertTrue(text.contains("DATEUTIL, used by:\nSAMPLE/BILLING\n\nSAMPLE/PAYROLL") && text.contains("DATEWS, used by:"), text);
		assertTrue(text.contains("Shared Programs\n2") && text.contains("Shared Includes\n1"), text);
		assertFalse(text.contains("DATECNV1") || text.contains("CUSTREC"), text);
		String csv = ApplicationInventoryReportTest.csv(job);
		assertTrue(csv.contains("Programs,DATECONV,SAMPLE/BILLING,SAMPLE/PAYROLL"), csv);
		job.graphInfo.close();
	}

	/** presses the visible button (of the current page) once it is enabled, then goes on */
	private static void pressVisible(String label, Runnable then) {
		// Retries every 100 ms until the button exists, is visible and is enabled, and only then
		// runs the next step.
		Button button = visible(dialogShell(), label);
		if (button != null && button.isEnabled()) {
			button.notifyListeners(SWT.Selection, new Event());
			then.run();
		} else {
			display.timerExec(100, () -> pressVisible(label, then));
		}
	}

	private static Button visible(Control control, String label) {
		// Control.isVisible is false when the control or any of its ancestors is hidden, so
		// buttons on hidden wizard pages are skipped.
		if (control instanceof Button && label.equals(((Button) control).getText()) && control.isVisible()) {
			return (Button) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Button found = visible(child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
