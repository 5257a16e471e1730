package com.ez.report.generation.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.AnalysisBrowser;
import com.ez.report.application.ezreport.reports.summary.projectInventory.ProjectInventoryAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;
import com.jasperassistant.designer.viewer.actions.ExportMenuAction;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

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
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the Project Inventory report as the host does: analysis, wizard, job, report tab.
 */
class ProjectInventoryReportTest {
	private static Display display;
	private static Shell shell;

	@BeforeAll
	static void openDisplay() {
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
	}

	@AfterAll
	static void closeDisplay() {
		shell.dispose();
	}

	@Test
	void listsTheFilesOfTheProjectByType() throws Exception {
		ReportJob job = runProjectInventory();

		JasperPrint print = job.graphInfo.getReportViewer().getDocument();
		assertNotNull(print);
		String text = String.join("\n", texts(print));
		assertTrue(text.contains("Project Inventory"), text);
		assertTrue(text.contains("COBOL Program") && text.contains("PAYROLL.cbl") && text.contains("CUSTUPD.cbl"), text);
		assertTrue(text.contains("COBOL Copybook") && text.contains("CUSTREC.cpy"), text);
		assertTrue(text.contains("Assembler Program") && text.contains("DATECONV.asm"), text);

		for (IAction action : exportActions(job.graphInfo.getControl())) {
			File file = File.createTempFile("inventory", ".out");
			Method export = AbstractExportAction.class.getDeclaredMethod("exportWithProgress", File.class, JRExportProgressMonitor.class);
			export.setAccessible(true);
			export.invoke(action, file, null);
			assertTrue(action.isEnabled() && file.length() > 100, action.getText());
			if (action instanceof PreGeneratedCSVExportAction) {
				String rows = Files.readString(file.toPath());
				assertTrue(rows.contains("COBOL Program,PAYROLL.cbl") && rows.contains("JCL Job,NIGHTLY.jcl"), rows);
				assertEquals(18, rows.lines().filter(l -> l.matches(".+,.+\\.(cbl|cpy|jcl|prc|asm|pli|nsp)")).count(), rows);
			}
		}

		job.graphInfo.close();
		pump(() -> job.graphInfo.getControl().isDisposed());
		assertTrue(job.graphInfo.getControl().isDisposed());
		assertNull(job.getAnalysis());
	}

	/**
	 * @return the actions of the export menu of the report tab's toolbar
	 */
	static List<IAction> exportActions(Composite tab) {
		List<IAction> actions = new ArrayList<IAction>();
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
		assertEquals(5, actions.size());
		return actions;
	}

	@Test
	void summaryOnlyCountsTheFilesWithoutListingThem() throws Exception {
		ReportJob job = runProjectInventory(() -> {
			Button summaryOnly = find(dialogShell(), "Generate the summary only");
			summaryOnly.setSelection(true);
			summaryOnly.notifyListeners(SWT.Selection, new Event());
			press("&Finish");
		});

		String text = String.join("\n", texts(job.graphInfo.getReportViewer().getDocument()));
		assertTrue(text.contains("Project Inventory (Summary Only)") && text.contains("Number of COBOL Program files"), text);
		assertTrue(text.contains("7") && !text.contains("PAYROLL.cbl"), text);
		job.graphInfo.close();
	}

	@Test
	void canceledWizardStartsNoJob() {
		ProjectInventoryAnalysis analysis = newAnalysis();
		display.timerExec(500, () -> press("Cancel"));
		assertTrue(analysis.filterInputs());
		assertTrue(analysis.isFinished());
	}

	static ProjectInventoryAnalysis newAnalysis() {
		ProjectInventoryAnalysis analysis = new ProjectInventoryAnalysis();
		analysis.setType(new EZAnalysisType("EZSOURCE_EZREPORT_PROJECTINVENTORY_ANALYSIS", "Project Inventory"));
		List<Object> inputs = new ArrayList<Object>();
		inputs.add(AnalysisBrowser.projectInput("SAMPLE"));
		analysis.addContextValue("ANALYSIS_TYPE_INPUTS", inputs);
		analysis.setInputs(inputs);
		return analysis;
	}

	static ReportJob runProjectInventory() throws Exception {
		return runProjectInventory(() -> press("&Finish"));
	}

	static ReportJob runProjectInventory(Runnable wizardUser) throws Exception {
		ProjectInventoryAnalysis analysis = newAnalysis();
		display.timerExec(500, wizardUser);
		assertFalse(analysis.filterInputs());

		ReportJob job = (ReportJob) analysis.getAnalysisJob();
		Composite tab = new Composite(shell, SWT.NONE);
		job.buildComponents(tab);
		job.schedule();
		pump(() -> job.getState() == Job.NONE && job.getResult() != null);
		assertTrue(job.getResult().isOK(), String.valueOf(job.getResult()));
		return job;
	}

	private static Shell dialogShell() {
		for (Shell dialog : display.getShells()) {
			if (dialog != shell && dialog.isVisible()) {
				return dialog;
			}
		}
		throw new AssertionError("no wizard dialog open");
	}

	private static void press(String label) {
		find(dialogShell(), label).notifyListeners(SWT.Selection, new Event());
	}

	private static Button find(Control control, String text) {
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

	static void pump(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> {
				});
				display.sleep();
			}
		}
	}

	static List<String> texts(JasperPrint print) {
		List<String> texts = new ArrayList<String>();
		for (JRPrintPage page : print.getPages()) {
			collect(page.getElements(), texts);
		}
		return texts;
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
}
