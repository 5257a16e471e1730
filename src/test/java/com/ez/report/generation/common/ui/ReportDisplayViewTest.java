/*
 * Generates the Programs Inventory (Summary) report through ReportExecutor while a timer drives
 * its wizard, then gathers every action on the shown report tab's toolbar and exercises them
 * against the ReportViewer. Each export action must write a sizeable file and must write nothing
 * when the target cannot be created. The print action must produce PostScript, and paging and zoom
 * must move the viewer. A local-anchor link must jump pages and GoBackAction must return, and a
 * reference link must open the member with the referenced line selected. Reflection reaches the
 * non-public exportWithProgress and hyperlinkActivated so the test can call them without dialogs.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.display;
import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.WorkbenchWindowStandIn;
import com.ez.mainframe.reports.execution.ReportExecutor;
import com.ez.mainframe.reports.gui.ui.displayview.GoBackAction;
import com.ez.mainframe.reports.gui.ui.displayview.ReportDisplayView;
import com.jasperassistant.designer.viewer.ReportViewer;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;
import com.jasperassistant.designer.viewer.actions.ExportMenuAction;
import com.jasperassistant.designer.viewer.actions.LastPageAction;
import com.jasperassistant.designer.viewer.actions.NextPageAction;
import com.jasperassistant.designer.viewer.actions.PrintAction;
import com.jasperassistant.designer.viewer.actions.ZoomInAction;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRPrintAnchorIndex;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;
import net.sf.jasperreports.engine.fill.JRTemplatePrintText;
import net.sf.jasperreports.engine.fill.JRTemplateText;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;

/**
 * The report display view's toolbar on a generated Programs Inventory (Summary): exports, print, paging, zoom,
 * going back after an internal link, and a source link opening the member.
 */
class ReportDisplayViewTest {

	/**
	 * Walks the control tree depth first and appends the action of each toolbar item backed by an
	 * ActionContributionItem. For the export menu, each menu entry's action follows the menu
	 * action, so exports can later be picked out by type. The ToolBar test comes before the
	 * Composite test because a ToolBar is itself a Composite. Menu entries are cast without a
	 * check, so every export menu entry has to be an ActionContributionItem.
	 */
	private static void actions(Control control, List<IAction> actions) {
		if (control instanceof ToolBar) {
			for (ToolItem item : ((ToolBar) control).getItems()) {
				if (item.getData() instanceof ActionContributionItem) {
					IAction action = ((ActionContributionItem) item.getData()).getAction();
					actions.add(action);
					if (action instanceof ExportMenuAction) {
						for (IContributionItem menuItem : ((ExportMenuAction) action).getMenuManager().getItems()) {
							actions.add(((ActionContributionItem) menuItem).getAction());
						}
					}
				}
			}
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				actions(child, actions);
			}
		}
	}

	/**
	 * Builds the hyperlink that hyperlinkActivated receives: the link type goes on the template,
	 * and the reference, target anchor and the anchor name of the link itself go on the print
	 * element.
	 */
	private static JRTemplatePrintText link(String type, String reference, String anchor, String anchorName) {
		JRTemplateText template = new JRTemplateText(null, null);
		template.setLinkType(type);
		JRTemplatePrintText text = new JRTemplatePrintText(template);
		text.setHyperlinkReference(reference);
		text.setHyperlinkAnchor(anchor);
		text.setAnchorName(anchorName);
		return text;
	}

	@Test
	void theToolbarWorksOnTheShownReport() throws Exception {
		Shell shell = new Shell(display);
		CTabFolder tabs = new CTabFolder(shell, SWT.NONE);
		WorkbenchWindowStandIn window = new WorkbenchWindowStandIn(shell, tabs);
		Map<String, Object> settings = GeneratedReportsTest.settings(window, shell);
		settings.put("report_name", "Programs Inventory (Summary)");
		settings.put("report_indicator", "200");
		// Queued before generateReport so the presses are pending while the wizard is up; each
		// pressWhenEnabled re-queues itself every 100 ms until its button is enabled.
		display.timerExec(500, () -> {
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});
		new ReportExecutor(settings).generateReport(new NullProgressMonitor());
		ReportDisplayView view = GeneratedReportsTest.shown(window, null);
		ReportViewer viewer = view.getReportViewer();
		List<IAction> actions = new ArrayList<IAction>();
		actions(tabs.getSelection().getControl(), actions);

		// exportWithProgress is not public, so it is made accessible; passing a null monitor
		// exports without progress reporting.
		Method export = AbstractExportAction.class.getDeclaredMethod("exportWithProgress", File.class, JRExportProgressMonitor.class);
		export.setAccessible(true);
		int exports = 0;
		for (IAction action : actions) {
			if (action instanceof AbstractExportAction) {
				File file = File.createTempFile("summary", ".out");
				export.invoke(action, file, null);
				// More than 1000 bytes shows real content was written; the action's text names the
				// failing format in the message.
				assertTrue(file.length() > 1000, action.getText());
				// A path under a regular file can never be created, so the export must fail
				// quietly: an exception would surface from invoke and fail the test, and no file
				// may appear.
				File unwritable = new File(file, "report.out");
				export.invoke(action, unwritable, null);
				assertFalse(unwritable.exists());
				exports++;
			} else if (action instanceof PrintAction) {
				File file = File.createTempFile("summary", ".ps");
				((PrintAction) action).printToFile(file);
				assertTrue(Files.readString(file.toPath()).startsWith("%!PS"));
			}
		}
		// Exactly three AbstractExportAction instances are expected across the toolbar and its
		// export menu.
		assertEquals(3, exports);
		assertTrue(Files.readString(exportRtf(actions, export).toPath()).contains("PAYROLL"));

		// Page indexes start at 0, so Next from the first page gives 1 and Last gives
		// getPageCount() - 1.
		run(actions, NextPageAction.class);
		assertEquals(1, viewer.getPageIndex());
		run(actions, LastPageAction.class);
		assertEquals(viewer.getPageCount() - 1, viewer.getPageIndex());
		double zoom = viewer.getZoom();
		run(actions, ZoomInAction.class);
		assertTrue(viewer.getZoom() > zoom);

		Method activate = ReportViewer.class.getDeclaredMethod("hyperlinkActivated", JRPrintHyperlink.class);
		activate.setAccessible(true);
		// Unnamed anchors are dropped and the rest sorted by page, so first and last are the
		// earliest and latest anchored pages; they must differ for the jump to be observable.
		List<Map.Entry<String, JRPrintAnchorIndex>> anchors = new ArrayList<>(view.getDocument().getAnchorIndexes().entrySet());
		anchors.removeIf(a -> a.getKey() == null);
		anchors.sort(Comparator.comparing(a -> a.getValue().getPageIndex()));
		Map.Entry<String, JRPrintAnchorIndex> first = anchors.get(0), last = anchors.get(anchors.size() - 1);
		assertTrue(first.getValue().getPageIndex() < last.getValue().getPageIndex());
		viewer.setPageIndex(0);
		// Starting from page 0, a LocalAnchor link to the last anchor must land on its page;
		// GoBack must then return to the page of the anchor named as the link's own, and is
		// expected to be disabled afterwards.
		activate.invoke(viewer, link("LocalAnchor", null, last.getKey(), first.getKey()));
		assertEquals(last.getValue().getPageIndex(), viewer.getPageIndex());
		IAction back = run(actions, GoBackAction.class);
		assertEquals(first.getValue().getPageIndex(), viewer.getPageIndex());
		assertFalse(back.isEnabled());

		File member = File.createTempFile("PAYROLL", ".cbl");
		Files.writeString(member.toPath(), "line 1\nline 2\n       PROCEDURE DIVISION.\nline 4\n");
		activate.invoke(viewer, link("Reference", member.getPath() + ",COBOL,3", null, null));
		Shell editor = null;
		// The editor is found by its title starting with the temp file name; if several shells
		// match, the last one wins.
		for (Shell open : display.getShells()) {
			editor = open.getText().startsWith(member.getName()) ? open : editor;
		}
		assertEquals("       PROCEDURE DIVISION.", ((StyledText) editor.getChildren()[0]).getSelectionText());
		editor.dispose();
		shell.dispose();
	}

	/**
	 * Matches by simple class name because the RTF action's class is not referenced here; if no
	 * action matches, the returned file is the empty temp file.
	 */
	private static File exportRtf(List<IAction> actions, Method export) throws Exception {
		File file = File.createTempFile("summary", ".rtf");
		for (IAction action : actions) {
			if (action.getClass().getSimpleName().equals("ExportAsRtfAction")) {
				export.invoke(action, file, null);
			}
		}
		return file;
	}

	/**
	 * Runs only the first action of the given type and returns it so callers can check its state
	 * afterwards; a missing type fails the test.
	 */
	private static IAction run(List<IAction> actions, Class<?> type) {
		for (IAction action : actions) {
			if (type.isInstance(action)) {
				action.run();
				return action;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
}
