/*
 * Drives the menu validators and handlers of the reports tree, My Reports and the generated
 * reports table against real SWT widgets under one shell. A single map of My Reports entries is
 * shared by the add validator, the add and remove handlers, the My Reports viewer and the remove
 * validator, so each assertion depends on the selections and map changes made before it. The steps
 * must therefore run in the order written.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.display;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.utils.Utils;
import com.ez.report.application.menuHandlers.AddInMyReports;
import com.ez.report.application.menuHandlers.RemoveFromMyReports;
import com.ez.report.application.menuHandlers.validators.AddInMyReportsValidator;
import com.ez.report.application.menuHandlers.validators.DeleteValidator;
import com.ez.report.application.menuHandlers.validators.GeneratedReportsTableValidator;
import com.ez.report.application.menuHandlers.validators.RemoveFromMyReportsValidator;
import com.ez.report.application.tree.MyReportsContentProvider;
import com.ez.report.application.tree.ReportsTreeContentProvider;
import com.ez.report.application.tree.TreeParent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

/**
 * The menus of the reports tree, My Reports and the generated reports: entries enabled as their validators say.
 */
class ReportMenusTest {

	/**
	 * Item text comes from the plain LabelProvider, that is from each element's toString, which is
	 * what the loop below matches report names against.
	 */
	private static TreeViewer viewer(Shell shell, ReportsTreeContentProvider content, Object input) {
		TreeViewer viewer = new TreeViewer(shell);
		viewer.setContentProvider(content);
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(input);
		return viewer;
	}

	@Test
	void menuEntriesFollowTheirValidators() {
		Shell shell = new Shell(display);
		Map<String, List<String>> myReportsMap = new HashMap<String, List<String>>();
		TreeViewer reports = viewer(shell, new ReportsTreeContentProvider(), "SAMPLE");
		AddInMyReportsValidator add = new AddInMyReportsValidator();
		add.parentTreeViewer = reports;
		add.myReportsMap = myReportsMap;
		DeleteValidator delete = new DeleteValidator();
		delete.parentTreeViewer = reports;
		// Nothing is selected yet, so neither entry applies.
		assertFalse(add.isEnabled());
		assertFalse(delete.canShow());

		TreeParent inventory = null;
		TreeParent summary = null;
		// Each variable keeps the data of the top-level item whose label matches, and keeps its
		// previous value for other items.
		for (TreeItem item : reports.getTree().getItems()) {
			inventory = "Project Inventory".equals(item.getText()) ? (TreeParent) item.getData() : inventory;
			summary = "Programs Inventory (Summary)".equals(item.getText()) ? (TreeParent) item.getData() : summary;
		}
		reports.setSelection(new StructuredSelection(inventory));
		assertTrue(add.isEnabled());
		assertFalse(delete.canShow());
		TreeViewer mine = viewer(shell, new MyReportsContentProvider(), myReportsMap);
		// The handler reads the current selection of the reports viewer, so Project Inventory is
		// stored under the "default" list and the My Reports viewer is refreshed.
		new AddInMyReports(reports, myReportsMap, mine::refresh).widgetSelected(null);
		assertEquals(List.of("default"), myReportsMap.get("Project Inventory"));
		// The report is already in the map, so adding it again is disabled, while a different
		// report can still be added.
		assertFalse(add.isEnabled());
		reports.setSelection(new StructuredSelection(summary));
		assertTrue(add.isEnabled());

		RemoveFromMyReportsValidator remove = new RemoveFromMyReportsValidator();
		remove.parentTreeViewer = mine;
		remove.myReportsMap = myReportsMap;
		assertFalse(remove.isEnabled());
		// The first My Reports item is the entry just added.
		mine.setSelection(new StructuredSelection(mine.getTree().getItem(0).getData()));
		assertTrue(remove.isEnabled());
		new RemoveFromMyReports(mine, myReportsMap, mine::refresh).widgetSelected(null);
		assertTrue(myReportsMap.isEmpty() && mine.getTree().getItemCount() == 0);

		GeneratedReportsTableValidator open = new GeneratedReportsTableValidator();
		open.parentTable = new Table(shell, SWT.MULTI);
		new TableItem(open.parentTable, SWT.NONE).setText("not generated");
		// The one row names no generated report and is not selected yet.
		assertFalse(open.canShow() || open.isEnabled());
		open.parentTable.selectAll();
		assertTrue(open.isEnabled());
		assertFalse(open.canShow());
		// The generated-file properties are moved aside so canShow is checked without them; the
		// finally block moves them back.
		File generated = new File(Utils.getGeneratedFileProperties());
		File aside = new File(generated.getPath() + ".aside");
		assertTrue(!generated.exists() || generated.renameTo(aside));
		try {
			assertFalse(open.canShow());
		} finally {
			aside.renameTo(generated);
		}
		shell.dispose();
	}
}
