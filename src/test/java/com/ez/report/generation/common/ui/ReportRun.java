/*
 * Shared helpers that run a report analysis on the SAMPLE project and read what the resulting
 * report tab shows. The caller passes a Runnable that drives the wizard from a display timer. run
 * then schedules the ReportJob and pumps events until it finishes. One Display and one lazily
 * created host shell are shared by all callers, and dialogShell tells the wizard apart from that
 * host shell. The text helpers flatten a JasperPrint to lines, and the button finders walk the
 * widget tree.
 */
package com.ez.report.generation.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.AnalysisBrowser;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;
import com.jasperassistant.designer.viewer.actions.ExportMenuAction;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Runs a report analysis on the sample project as the host does: inputs, wizard (driven by the caller), job,
 * report tab; and reads what the tab shows.
 */
class ReportRun {
	/**
	 * All UI work in the tests runs on this display from the test thread.
	 */
	static final Display display = Display.getDefault();
	/**
	 * Created on the first run and reused; dialogShell skips it when looking for the wizard.
	 */
	private static Shell shell;

	/**
	 * The same inputs list is stored as the context value and as the inputs; the analysis is
	 * returned with its own type so callers can keep using it.
	 */
	static <A extends EZReportAnalysis> A newAnalysis(A analysis, String id, String name) {
		analysis.setType(new EZAnalysisType(id, name));
		List<Object> inputs = new ArrayList<Object>();
		inputs.add(AnalysisBrowser.projectInput("SAMPLE"));
		analysis.addContextValue("ANALYSIS_TYPE_INPUTS", inputs);
		analysis.setInputs(inputs);
		return analysis;
	}

	static ReportJob run(EZReportAnalysis analysis, Runnable wizardUser) {
		// Queued first so wizardUser can act on the wizard while filterInputs runs; filterInputs
		// must return false here, whereas a cancelled wizard makes it return true.
		display.timerExec(500, wizardUser);
		assertFalse(analysis.filterInputs());
		if (shell == null) {
			shell = new Shell(display);
			shell.setLayout(new FillLayout());
		}
		// Components are built into a fresh composite on the host shell before scheduling.
		ReportJob job = (ReportJob) analysis.getAnalysisJob();
		job.buildComponents(new Composite(shell, SWT.NONE));
		job.schedule();
		// Waits until the job is idle and has a result; the result's string is the failure
		// message.
		pump(() -> job.getState() == Job.NONE && job.getResult() != null);
		assertTrue(job.getResult().isOK(), String.valueOf(job.getResult()));
		return job;
	}

	/**
	 * Lists the full text of every text element page by page, descending into frames and skipping
	 * other elements, joined by newlines; texts "Shared Programs" and "2" become "Shared
	 * Programs\n2".
	 */
	static String text(ReportJob job) {
		return text((JasperPrint) job.graphInfo.getReportViewer().getDocument());
	}

	static String text(JasperPrint print) {
		List<String> texts = new ArrayList<String>();
		for (JRPrintPage page : print.getPages()) {
			collect(page.getElements(), texts);
		}
		return String.join("\n", texts);
	}

	private static void collect(List<JRPrintElement> elements, List<String> texts) {
		for (JRPrintElement element : elements) {
			if (element instanceof JRPrintText) {
				texts.add(((JRPrintText) element).getFullText());
			} else if (element instanceof JRPrintFrame) {
				collect(((JRPrintFrame) element).getElements(), texts);
			}
		}
	}

	/**
	 * @return the actions of the export menu of the report tab's toolbar
	 */
	static List<IAction> exportActions(Composite tab) {
		List<IAction> actions = new ArrayList<IAction>();
		// Only direct children of the tab are searched for the toolbar.
		for (Control control : tab.getChildren()) {
			if (control instanceof ToolBar) {
				for (ToolItem item : ((ToolBar) control).getItems()) {
					if (item.getData() instanceof ActionContributionItem
							&& ((ActionContributionItem) item.getData()).getAction() instanceof ExportMenuAction) {
						ExportMenuAction menu = (ExportMenuAction) ((ActionContributionItem) item.getData()).getAction();
						for (IContributionItem menuItem : menu.getMenuManager().getItems()) {
							actions.add(((ActionContributionItem) menuItem).getAction());
						}
					}
				}
			}
		}
		// The export menu of a report tab must offer exactly five actions.
		assertEquals(5, actions.size());
		return actions;
	}

	/**
	 * Returns the first visible shell other than the host shell; no such shell fails the test.
	 */
	static Shell dialogShell() {
		for (Shell dialog : display.getShells()) {
			if (dialog != shell && dialog.isVisible()) {
				return dialog;
			}
		}
		throw new AssertionError("no wizard dialog open");
	}

	/**
	 * The label must match exactly, including its mnemonic ampersand; the Selection event is sent
	 * without checking whether the button is enabled.
	 */
	static void press(String label) {
		find(dialogShell(), label).notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Presses the button once it is enabled (e.g. when its page has collected its resources).
	 */
	static void pressWhenEnabled(String label) {
		// When disabled, it retries every 100 ms through the event loop instead of blocking.
		Button button = find(dialogShell(), label);
		if (button.isEnabled()) {
			button.notifyListeners(SWT.Selection, new Event());
		} else {
			display.timerExec(100, () -> pressWhenEnabled(label));
		}
	}

	/**
	 * Depth-first search for the first button whose text equals the label; null when none matches.
	 */
	static Button find(Control control, String text) {
		if (control instanceof Button && text.equals(((Button) control).getText())) {
			return (Button) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Button found = find(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Gives up after 60 seconds even if done is still false.
	 */
	static void pump(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// When no event is pending, a 20 ms empty timer ensures sleep wakes up so done is
			// checked again even if nothing else arrives.
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> {
				});
				display.sleep();
			}
		}
	}
}
