/*
 * Runs the Compare Projects in Editor analysis on SAMPLE and SAMPLE2 and then drives the window it
 * opens. The test waits for a tree with items and checks its folder and file listing. It opens
 * PAYCALC.cbl with a default-selection event and checks the two text panes. It then presses the
 * generate button and checks the finished report. The two static helpers walk SWT widgets: collect
 * finds every widget of a type, and names renders tree items one per line with their depth as
 * indent.
 */
package com.ez.report.generation.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.AnalysisBrowser;
import com.ez.analysisbrowser.launcher.WorkbenchWindowStandIn;
import com.ez.report.application.ezreport.reports.summary.compare.projects.CompareProjectsInEditorAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.Test;

/**
 * Compare Projects in Editor: the compare editor opens in a window of its own with the folders and files that differ,
 * a changed file opens with both versions side by side, and the editor's button generates the compare report.
 */
class CompareProjectsInEditorTest {

	/**
	 * Searches depth first in child order, so the first tree found belongs to the first shell
	 * scanned. A control of the wanted type is added and its children are not searched. A control
	 * that neither matches nor is a Composite is skipped.
	 */
	private static <T extends Widget> void collect(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, type, found);
			}
		}
	}

	/**
	 * Each item is sent an SWT.Expand event before its children are read, so trees that fill their
	 * items on expand are populated. Each level adds one space of indent and each line ends in a
	 * newline, giving "SAMPLE\n COBOL\n  BILLRUN.cbl\n".
	 */
	private static String names(TreeItem item, String indent) {
		Event expand = new Event();
		expand.item = item;
		item.getParent().notifyListeners(SWT.Expand, expand);
		StringBuilder out = new StringBuilder(indent).append(item.getText()).append('\n');
		for (TreeItem child : item.getItems()) {
			out.append(names(child, indent + " "));
		}
		return out.toString();
	}

	@Test
	void opensTheDifferencesInACompareWindow() throws Exception {
		Shell shell = new Shell(ReportRun.display);
		new WorkbenchWindowStandIn(shell, new CTabFolder(shell, SWT.NONE));
		CompareProjectsInEditorAnalysis analysis = new CompareProjectsInEditorAnalysis();
		analysis.setType(new EZAnalysisType("EZSOURCE_EZREPORT_COMPAREPROJECTS_EDITOR_ANALYSIS", "Compare Projects in Editor"));
		List<Object> inputs = new ArrayList<Object>();
		inputs.add(AnalysisBrowser.projectInput("SAMPLE"));
		inputs.add(AnalysisBrowser.projectInput("SAMPLE2"));
		// The same list is stored as the inputs context value and set as the analysis inputs.
		analysis.addContextValue("ANALYSIS_TYPE_INPUTS", inputs);
		analysis.setInputs(inputs);
		// The empty runnable means no wizard page needs any answer.
		ReportJob job = ReportRun.run(analysis, () -> {
		});
		List<Tree> trees = new ArrayList<Tree>();
		// Repeats until the condition holds. The list is cleared on each pass so trees found on an
		// earlier pass are not counted twice. The wait ends once the first tree has at least one
		// item.
		ReportRun.pump(() -> {
			trees.clear();
			for (Shell window : ReportRun.display.getShells()) {
				collect(window, Tree.class, trees);
			}
			return !trees.isEmpty() && trees.get(0).getItemCount() > 0;
		});
		Tree tree = trees.get(0);
		assertEquals("SAMPLE - SAMPLE2", tree.getShell().getText());
		assertEquals("SAMPLE\n COBOL\n  BILLRUN.cbl\n  CUSTRPT.cbl\n  PAYCALC.cbl\n COPY\n  CUSTREC.cpy\n  INVREC.cpy\n"
				+ " JCL\n  BILLJOB.jcl\n  NIGHTLY.jcl\n", names(tree.getItem(0), ""));

		// Follows the listing checked above: item 0 is SAMPLE, its item 0 is COBOL, and that
		// folder's item 2 is PAYCALC.cbl.
		TreeItem paycalc = tree.getItem(0).getItem(0).getItem(2);
		tree.setSelection(paycalc);
		Event open = new Event();
		open.item = paycalc;
		// SWT sends DefaultSelection on double click or Enter, and it is the event that opens the
		// chosen file.
		tree.notifyListeners(SWT.DefaultSelection, open);
		List<StyledText> sides = new ArrayList<StyledText>();
		ReportRun.pump(() -> {
			sides.clear();
			collect(tree.getShell(), StyledText.class, sides);
			// Waits until exactly two text panes exist and the left one has content.
			return sides.size() == 2 && !sides.get(0).getText().isEmpty();
		});
		assertTrue(sides.get(0).getText().contains("COMPUTE WS-NET = WS-SALARY * 0.75."), sides.get(0).getText());
		assertTrue(sides.get(1).getText().contains("COMPUTE WS-NET = WS-SALARY - WS-TAX."), sides.get(1).getText());
		assertNotNull(sides.get(1).getLineBackground(8));
		assertNull(sides.get(1).getLineBackground(0));

		List<Button> buttons = new ArrayList<Button>();
		collect(tree.getShell(), Button.class, buttons);
		// The button is found by its tooltip, and get() throws if no button has that tooltip.
		Button generate = buttons.stream().filter(b -> "Generate the compare report".equals(b.getToolTipText())).findFirst().get();
		generate.notifyListeners(SWT.Selection, new Event());
		// Waits until the job is no longer scheduled or running and has set its graphInfo.
		ReportRun.pump(() -> job.getState() == Job.NONE && job.graphInfo != null);
		assertTrue(job.getResult().isOK(), String.valueOf(job.getResult()));
		// The report text keeps HTML escapes, so "&lt;&gt;" marks a changed file.
		assertTrue(ReportRun.text(job).contains("Changed\nSAMPLE/COBOL\n1\nSAMPLE/COPY\n1\nSAMPLE/COBOL\n&lt;&gt; PAYCALC.cbl"));
		tree.getShell().close();
	}
}
