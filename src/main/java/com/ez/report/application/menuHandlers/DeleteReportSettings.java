/*
 * Deletes the settings file that ReportsTreeContentProvider maps to the first selected tree node
 * in the given project, then refreshes the tree.
 */
package com.ez.report.application.menuHandlers;

import com.ez.report.application.tree.ReportsTreeContentProvider;
import com.ez.report.application.tree.TreeObject;

import java.io.File;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deletes the settings file selected in the reports tree.
 */
public class DeleteReportSettings implements SelectionListener {
	private static final Logger L = LoggerFactory.getLogger(DeleteReportSettings.class);
	private final TreeViewer viewer;
	private final String project;

	public DeleteReportSettings(TreeViewer viewer, String project) {
		this.viewer = viewer;
		this.project = project;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object obj = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		if (obj instanceof TreeObject) {
			String path = ReportsTreeContentProvider.getSettingsFile(project, (TreeObject) obj);
			// A null path means the node has no settings file, so nothing is deleted. A failed
			// delete is only logged, and the tree is refreshed either way.
			if (path != null && !new File(path).delete()) {
				L.warn("cannot delete {}", path);
			}
			viewer.refresh();
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
