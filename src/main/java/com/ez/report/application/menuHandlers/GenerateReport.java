package com.ez.report.application.menuHandlers;

import com.ez.mainframe.reports.execution.ReportExecutor;
import com.ez.report.application.tree.ReportsTreeContentProvider;
import com.ez.report.application.tree.TreeObject;
import com.ez.report.application.tree.TreeParent;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Generates the report selected in a reports tree (with the selected settings file, if any); the report is saved
 * among the generated reports and shown in a report view.
 */
public class GenerateReport implements SelectionListener {
	private final TreeViewer viewer;
	private final Map<String, Object> context;
	private final Runnable afterGeneration;

	/**
	 * @param context shell, window and project_name of the reports application
	 * @param afterGeneration run once the report was generated, e.g. to refresh the generated reports
	 */
	public GenerateReport(TreeViewer viewer, Map<String, Object> context, Runnable afterGeneration) {
		this.viewer = viewer;
		this.context = context;
		this.afterGeneration = afterGeneration;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object obj = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		if (!(obj instanceof TreeObject)) {
			return;
		}
		TreeParent report = obj instanceof TreeParent ? (TreeParent) obj : ((TreeObject) obj).getParent();
		final Map<String, Object> settings = new HashMap<String, Object>(context);
		settings.put("report_name", report.getName());
		settings.put("report_indicator", report.getIndicatorReport());
		settings.put("properties_file", ReportsTreeContentProvider.getSettingsFile((String) context.get("project_name"), (TreeObject) obj));
		BusyIndicator.showWhile(viewer.getControl().getDisplay(), new Runnable() {
			public void run() {
				new ReportExecutor(settings).generateReport(new NullProgressMonitor());
			}
		});
		if (afterGeneration != null) {
			afterGeneration.run();
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}
}
