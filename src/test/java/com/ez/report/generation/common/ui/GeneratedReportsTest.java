/*
 * Generates Project Inventory through ReportExecutor, with a timer pressing the wizard's buttons.
 * The report's entry in the saved list is read back. The saved model is opened again in a new
 * view, and then the report is deleted through the delete handler. A second test presses Cancel
 * and checks that no view was shown.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.display;
import static com.ez.report.generation.common.ui.ReportRun.press;
import static com.ez.report.generation.common.ui.ReportRun.pump;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.WorkbenchWindowStandIn;
import com.ez.mainframe.reports.execution.ReportExecutor;
import com.ez.mainframe.reports.gui.ui.displayview.ReportDisplayView;
import com.ez.report.application.menuHandlers.DeleteGeneratedReport;
import com.ez.report.application.menuHandlers.OpenGeneratedReport;
import com.ez.report.application.model.AbstractReport;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

/**
 * Generated reports: a report generated through the reports application is saved and listed, opens again in a
 * report view, and is deleted with its file; a canceled wizard shows nothing.
 */
class GeneratedReportsTest {

	/**
	 * Pumps events until the window has a selected view other than before. Passing the view
	 * already shown makes the call wait for a new one. The cast requires a ReportDisplayView.
	 */
	static ReportDisplayView shown(WorkbenchWindowStandIn window, Object before) {
		pump(() -> window.getSelectedView() != null && window.getSelectedView() != before);
		return (ReportDisplayView) window.getSelectedView();
	}

	/**
	 * Base settings: Project Inventory, with indicator 205, on SAMPLE, with the shell and window
	 * given. Callers override the name, the indicator or the model.
	 */
	static Map<String, Object> settings(WorkbenchWindowStandIn window, Shell shell) {
		Map<String, Object> settings = new HashMap<String, Object>();
		settings.put("shell", shell);
		settings.put("window", window.getWindow());
		settings.put("project_name", "SAMPLE");
		settings.put("report_name", "Project Inventory");
		settings.put("report_indicator", "205");
		return settings;
	}

	@Test
	void aGeneratedReportIsSavedAndOpensAgain() throws Exception {
		Shell shell = new Shell(display);
		WorkbenchWindowStandIn window = new WorkbenchWindowStandIn(shell, new CTabFolder(shell, SWT.NONE));
		// Finish is pressed from the event loop 500 ms later, while the wizard is open.
		display.timerExec(500, () -> press("&Finish"));
		new ReportExecutor(settings(window, shell)).generateReport(new NullProgressMonitor());
		ReportDisplayView generated = shown(window, null);

		// The saved entry is comma separated: field 0 is the indicator, field 2 the project and
		// field 3 the folder of the saved report file, named by the part name.
		String[] entry = OpenGeneratedReport.loadGenerated().getProperty(generated.getPartName()).split(",");
		assertTrue(entry[0].equals("205") && entry[2].equals("SAMPLE"), String.join(",", entry));
		Map<String, Object> settings = settings(window, shell);
		// With report_model set to the saved file's model, the executor shows that report again.
		// It must come up in a new view with the same content.
		settings.put("report_model", AbstractReport.readModel(new File(entry[3], generated.getPartName())));
		new ReportExecutor(settings).generateReport(new NullProgressMonitor());
		ReportDisplayView opened = shown(window, generated);
		assertNotSame(generated, opened);
		assertTrue(ReportRun.text(opened.getDocument()).contains("CUSTRPT.cbl"));

		// The delete handler reads its targets from the table's selection, so a table with one
		// item named after the report is built and fully selected.
		Table table = new Table(shell, SWT.MULTI);
		new TableItem(table, SWT.NONE).setText(generated.getPartName());
		table.selectAll();
		new DeleteGeneratedReport(table).widgetSelected(null);
		// Both the entry in the saved list and the report file must be gone.
		assertFalse(OpenGeneratedReport.loadGenerated().containsKey(generated.getPartName()) || new File(entry[3], generated.getPartName()).exists());
		shell.dispose();
	}

	@Test
	void aCanceledWizardShowsNothing() throws Exception {
		Shell shell = new Shell(display);
		WorkbenchWindowStandIn window = new WorkbenchWindowStandIn(shell, new CTabFolder(shell, SWT.NONE));
		// Cancel is pressed 500 ms later, closing the wizard without a report.
		display.timerExec(500, () -> press("Cancel"));
		ReportExecutor executor = new ReportExecutor(settings(window, shell));
		executor.generateReport(new NullProgressMonitor());
		// Drains pending events so that any view the executor might open would appear before the
		// check.
		while (display.readAndDispatch()) {
		}
		assertTrue(window.getSelectedView() == null && executor.getOutputProvider().getView() == null);
		shell.dispose();
	}
}
