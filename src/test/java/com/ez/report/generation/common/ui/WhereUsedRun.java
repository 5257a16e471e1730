package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.dialogShell;
import static com.ez.report.generation.common.ui.ReportRun.display;
import static com.ez.report.generation.common.ui.ReportRun.press;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Runs a where-used report with some of the items its wizard lists, and reads its CSV export.
 */
class WhereUsedRun {

	/**
	 * Chooses the named items on the only page, then finishes.
	 */
	static ReportJob run(EZReportAnalysis analysis, String... names) {
		return ReportRun.run(analysis, () -> choose(() -> press("&Finish"), names));
	}

	/**
	 * Chooses the named items of the wizard's available list (once listed), then goes on with the wizard.
	 */
	static void choose(Runnable then, String... names) {
		Table available = first(dialogShell(), Table.class);
		// Waits, retrying every 100 ms, until the list shows and has rows.
		if (available == null || available.getItemCount() == 0) {
			display.timerExec(100, () -> choose(then, names));
			return;
		}
		List<TableItem> chosen = new ArrayList<TableItem>();
		for (TableItem item : available.getItems()) {
			// Matches the whole text of the first column. Names that are not listed are passed
			// over.
			if (Arrays.asList(names).contains(item.getText(0))) {
				chosen.add(item);
			}
		}
		available.setSelection(chosen.toArray(new TableItem[0]));
		// setSelection sends no event in SWT, so the Selection is fired for the wizard to take the
		// choice.
		available.notifyListeners(SWT.Selection, new Event());
		// Moves the selected rows to the chosen side.
		visibleButton(dialogShell(), ">").notifyListeners(SWT.Selection, new Event());
		then.run();
	}

	/**
	 * @return the visible button of the label (wizard pages hidden behind the current one have their own), or null
	 */
	static Button visibleButton(Control control, String label) {
		if (control instanceof Button && control.isVisible() && label.equals(((Button) control).getText())) {
			return (Button) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Button found = visibleButton(child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * @return the first visible widget of the type in the control's tree, or null
	 */
	static <W extends Control> W first(Control control, Class<W> type) {
		// Depth-first, so the first visible table, the available list, is the one returned.
		if (type.isInstance(control) && control.isVisible()) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				W found = first(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}


	/**
	 * @return the rows the report tab's CSV export writes
	 */
	static String csv(ReportJob job) throws Exception {
		for (IAction action : ReportRun.exportActions(job.graphInfo.getControl())) {
			if (action instanceof PreGeneratedCSVExportAction) {
				File file = File.createTempFile("whereused", ".csv");
				// The method is not public, so it is called by reflection with no progress
				// monitor.
				Method export = AbstractExportAction.class.getDeclaredMethod("exportWithProgress", File.class, JRExportProgressMonitor.class);
				export.setAccessible(true);
				export.invoke(action, file, null);
				return Files.readString(file.toPath());
			}
		}
		// Fails the test when the tab offers no CSV export; the return after it is never reached.
		assertTrue(false, "no CSV export");
		return null;
	}
}
