// Stand-in for the SWTJasperViewer class StatusBar (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A status line under a report viewer showing "Page n of m" and the zoom; follows the viewer's events.
 */
public class StatusBar implements IReportViewerListener {

	private IReportViewer viewer;

	private Composite control;

	private Label pageLabel;

	private Label zoomLabel;

	public StatusBar() {
	}

	/** Attaches the status bar to a viewer (detaching it from the previous one). */
	public void setReportViewer(IReportViewer reportViewer) {
		if (viewer != null) {
			viewer.removeReportViewerListener(this);
		}
		viewer = reportViewer;
		if (viewer != null) {
			viewer.addReportViewerListener(this);
		}
		refresh();
	}

	/** Creates the status line; call once. */
	public Control createControl(Composite parent) {
		control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 2;
		layout.marginWidth = 4;
		control.setLayout(layout);
		pageLabel = new Label(control, SWT.LEFT);
		pageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		zoomLabel = new Label(control, SWT.RIGHT);
		zoomLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		control.addDisposeListener(e -> {
			if (viewer != null) {
				viewer.removeReportViewerListener(this);
			}
		});
		refresh();
		return control;
	}

	@Override
	public void viewerStateChanged(ReportViewerEvent event) {
		refresh();
	}

	private void refresh() {
		if (control == null || control.isDisposed()) {
			return;
		}
		String pageText = "";
		String zoomText = "";
		if (viewer != null && viewer.hasDocument()) {
			int count = viewer.getPageCount();
			pageText = count == 0 ? "No pages" : "Page " + (viewer.getPageIndex() + 1) + " of " + count;
			zoomText = "Zoom " + Math.round(viewer.getZoom() * 100) + "%";
		}
		pageLabel.setText(pageText);
		zoomLabel.setText(zoomText);
		control.layout(true);
	}
}
