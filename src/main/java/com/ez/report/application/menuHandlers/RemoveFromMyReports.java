/*
 * Deletes the first selected node of the My Reports tree from the shared map of report names to
 * setting names, then runs the refresh callback. A TreeParent node removes its whole report entry.
 * A TreeObject node removes one setting from its parent report's list, and drops the report entry
 * as well once that list is empty.
 */
package com.ez.report.application.menuHandlers;

import com.ez.report.application.tree.TreeObject;
import com.ez.report.application.tree.TreeParent;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Removes the report (or the report's settings) selected in My Reports.
 */
public class RemoveFromMyReports implements SelectionListener {
	private final TreeViewer viewer;
	/**
	 * The map is changed in place, so every holder of the same map sees the removal; its lists
	 * must accept remove.
	 */
	private final Map<String, List<String>> myReportsMap;
	private final Runnable refresh;

	public RemoveFromMyReports(TreeViewer viewer, Map<String, List<String>> myReportsMap, Runnable refresh) {
		this.viewer = viewer;
		this.myReportsMap = myReportsMap;
		this.refresh = refresh;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object obj = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		if (obj instanceof TreeParent) {
			myReportsMap.remove(((TreeParent) obj).getName());
		} else if (obj instanceof TreeObject) {
			String report = ((TreeObject) obj).getParent().getName();
			List<String> settings = myReportsMap.get(report);
			if (settings != null) {
				settings.remove(((TreeObject) obj).getName());
				// For example, report "A" with settings ["s1"]: removing "s1" leaves an empty
				// list, so "A" is dropped instead of staying with no settings.
				if (settings.isEmpty()) {
					myReportsMap.remove(report);
				}
			}
		}
		// This runs even when the selection is empty, because a null element matches neither
		// branch.
		refresh.run();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
