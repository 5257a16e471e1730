/*
 * Runs documentation reports through ReportExecutor with a report name and indicator, as the
 * reports tree would. A timer drives the wizard, and the text of the view that opens is returned.
 * The job flow test also points the documentation path preference at a temporary folder and counts
 * the PDFs written there.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.display;
import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.WorkbenchWindowStandIn;
import com.ez.mainframe.reports.execution.ReportExecutor;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The documentation generators started from the reports tree: one document with every job or dataset chosen, each
 * one's document written under the documentation path.
 */
class DocumentationGeneratorsTest {

	/**
	 * Uses the default wizard answers: move everything across with ">>", then press Finish.
	 */
	private static String generate(String indicator, String name) throws Exception {
		return generate(indicator, name, () -> {
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});
	}

	/**
	 * Starts from the Project Inventory settings and overrides the report name and indicator. The
	 * wizard driver is queued before generateReport runs, and the display fires it 500 ms later
	 * from its event loop. The shell is disposed before the text is returned.
	 */
	private static String generate(String indicator, String name, Runnable wizardUser) throws Exception {
		Shell shell = new Shell(display);
		WorkbenchWindowStandIn window = new WorkbenchWindowStandIn(shell, new CTabFolder(shell, SWT.NONE));
		Map<String, Object> settings = GeneratedReportsTest.settings(window, shell);
		settings.put("report_name", name);
		settings.put("report_indicator", indicator);
		display.timerExec(500, wizardUser);
		new ReportExecutor(settings).generateReport(new NullProgressMonitor());
		// Passing null waits for any selected view, because none was shown before.
		String text = ReportRun.text(GeneratedReportsTest.shown(window, null).getDocument());
		shell.dispose();
		return text;
	}

	@Test
	void vsamFileDocumentsTheDatasets() throws Exception {
		// Indicator 407 selects VSAM File Documentation, and both datasets must appear with a
		// field and a step.
		String text = generate("407", "VSAM File Documentation");
		assertTrue(text.contains("Dataset: PROD.CUSTOMER.VSAM") && text.contains("Dataset: PROD.ORDERS.VSAM") && text.contains("ORD-AMOUNT") && text.contains("STEP030"), text);
	}

	@Test
	void jobFlowDocumentsBothJobsInOneDocumentAndWritesAPdfForEach(@TempDir File docs) throws Exception {
		// Sends the generated documents into the JUnit temporary folder. Finally restores the
		// default, so later tests write to the usual place.
		PreferenceUtils.getPreferenceStore().setValue("documentationPathPreference", docs.getPath());
		try {
			// Both jobs are chosen, so the one document shown must cover both.
			String text = generate("405", "Job Flow Documentation", () -> AAutoReportsTest.chooseAndFinish("CUSTJOB", "PAYJOB"));
			assertTrue(text.contains("Job: CUSTJOB") && text.contains("Job: PAYJOB"), text);
			assertTrue(text.contains("Step 2: STEP02 (in PAYJOB) executes program PAYCALC") && text.contains("PROD.PAYROLL.MASTER")
					&& text.contains("Call graph"), text);
			try (Stream<Path> files = Files.walk(docs.toPath())) {
				// Exactly two files ending in "Job Flow.pdf" must exist under the folder, one per
				// job.
				assertEquals(2, files.filter(f -> f.toString().endsWith("Job Flow.pdf")).count());
			}
		} finally {
			PreferenceUtils.getPreferenceStore().setToDefault("documentationPathPreference");
		}
	}
}
