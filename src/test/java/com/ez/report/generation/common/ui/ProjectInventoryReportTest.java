/*
 * Tests Project Inventory. The full run lists the sample files by type, checks that each export
 * action of the viewer writes more than 100 bytes, and counts the CSV file rows. After close, the
 * viewer control must be disposed and the job must hold no analysis. The summary-only option must
 * give counts without file names, and a cancelled wizard must leave the analysis finished.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.dialogShell;
import static com.ez.report.generation.common.ui.ReportRun.display;
import static com.ez.report.generation.common.ui.ReportRun.exportActions;
import static com.ez.report.generation.common.ui.ReportRun.find;
import static com.ez.report.generation.common.ui.ReportRun.press;
import static com.ez.report.generation.common.ui.ReportRun.pump;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.summary.projectInventory.ProjectInventoryAnalysis;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * Project Inventory: the files of the sample project by type, its exports and options.
 */
class ProjectInventoryReportTest {

	private static ProjectInventoryAnalysis newAnalysis() {
		return ReportRun.newAnalysis(new ProjectInventoryAnalysis(), "EZSOURCE_EZREPORT_PROJECTINVENTORY_ANALYSIS", "Project Inventory");
	}

	@Test
	void listsTheFilesOfTheProjectByType() throws Exception {
		// Only Finish is pressed; the first page is accepted as it stands.
		ReportJob job = ReportRun.run(newAnalysis(), () -> press("&Finish"));

		String text = text(job);
		assertTrue(text.contains("Project Inventory"), text);
		assertTrue(text.contains("COBOL Program") && text.contains("PAYROLL.cbl") && text.contains("CUSTUPD.cbl"), text);
		assertTrue(text.contains("COBOL Copybook") && text.contains("CUSTREC.cpy"), text);
		assertTrue(text.contains("Assembler Program") && text.contains("DATECONV.asm"), text);

		// Each export action of the viewer writes to its own temporary file.
		for (IAction action : exportActions(job.graphInfo.getControl())) {
			File file = File.createTempFile("inventory", ".out");
			// exportWithProgress is looked up on AbstractExportAction and made accessible, so the
			// test can call it directly with a file and a null progress monitor.
			Method export = AbstractExportAction.class.getDeclaredMethod("exportWithProgress", File.class, JRExportProgressMonitor.class);
			export.setAccessible(true);
			export.invoke(action, file, null);
			assertTrue(action.isEnabled() && file.length() > 100, action.getText());
			// Only the CSV export is checked for content; other formats are checked only for size.
			if (action instanceof PreGeneratedCSVExportAction) {
				String rows = Files.readString(file.toPath());
				assertTrue(rows.contains("COBOL Program,PAYROLL.cbl") && rows.contains("JCL Job,NIGHTLY.jcl"), rows);
				// Only lines of the form type,name.ext with a source extension are counted, so
				// header or total lines do not change the expected 18.
				assertEquals(18, rows.lines().filter(l -> l.matches(".+,.+\\.(cbl|cpy|jcl|prc|asm|pli|nsp)")).count(), rows);
			}
		}

		job.graphInfo.close();
		// Disposal happens through the event loop, so events are pumped until the control reports
		// disposed.
		pump(() -> job.graphInfo.getControl().isDisposed());
		assertTrue(job.graphInfo.getControl().isDisposed());
		// A null analysis shows the job released it on close.
		assertNull(job.getAnalysis());
	}

	@Test
	void summaryOnlyCountsTheFilesWithoutListingThem() {
		ReportJob job = ReportRun.run(newAnalysis(), () -> {
			Button summaryOnly = find(dialogShell(), "Generate the summary only");
			// setSelection fires no Selection event, so one is sent by hand so the wizard
			// registers summary-only mode.
			summaryOnly.setSelection(true);
			summaryOnly.notifyListeners(SWT.Selection, new Event());
			press("&Finish");
		});

		String text = text(job);
		assertTrue(text.contains("Project Inventory (Summary Only)") && text.contains("Number of COBOL Program files"), text);
		// The COBOL count of 7 must appear while PAYROLL.cbl, a file name, must not.
		assertTrue(text.contains("7") && !text.contains("PAYROLL.cbl"), text);
		job.graphInfo.close();
	}

	@Test
	void canceledWizardStartsNoJob() {
		ProjectInventoryAnalysis analysis = newAnalysis();
		// Cancel is scheduled 500 ms ahead because filterInputs keeps the wizard open until it
		// closes.
		display.timerExec(500, () -> press("Cancel"));
		assertTrue(analysis.filterInputs());
		// After Cancel the analysis counts as finished, so no report job follows.
		assertTrue(analysis.isFinished());
	}
}
