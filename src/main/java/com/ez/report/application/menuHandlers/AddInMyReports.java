/*
 * Records the first selected tree node in a map, shared with the caller, from report name to that
 * report's list of My Reports entries, then runs the refresh callback. The map is changed in
 * place. A selection that is not a TreeObject does nothing and skips the refresh.
 */
package com.ez.report.application.menuHandlers;

import com.ez.report.application.tree.MyReportsContentProvider;
import com.ez.report.application.tree.TreeObject;
import com.ez.report.application.tree.TreeParent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Adds the report (or the report's settings) selected in the reports tree to My Reports.
 */
public class AddInMyReports implements SelectionListener {
	private final TreeViewer viewer;
	private final Map<String, List<String>> myReportsMap;
	private final Runnable refresh;

	public AddInMyReports(TreeViewer viewer, Map<String, List<String>> myReportsMap, Runnable refresh) {
		this.viewer = viewer;
		this.myReportsMap = myReportsMap;
		this.refresh = refresh;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object obj = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		if (obj instanceof TreeObject) {
			// Selecting a report node adds the default entry. Selecting a settings node adds that
			// node's own name under its parent report.
			TreeParent report = obj instanceof TreeParent ? (TreeParent) obj : ((TreeObject) obj).getParent();
			List<String> settings = myReportsMap.get(report.getName());
			if (settings == null) {
				settings = new ArrayList<String>();
				myReportsMap.put(report.getName(), settings);
			}
			String entry = obj instanceof TreeParent ? MyReportsContentProvider.DEFAULT_ENTRY : ((TreeObject) obj).getName();
			// Each entry is added at most once; selecting the same node again leaves the list
			// unchanged but still refreshes.
			if (!settings.contains(entry)) {
				settings.add(entry);
			}
			refresh.run();
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
