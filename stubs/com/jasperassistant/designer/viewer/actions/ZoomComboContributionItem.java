// Stand-in for the SWTJasperViewer class ZoomComboContributionItem (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.IReportViewerListener;
import com.jasperassistant.designer.viewer.ReportViewerEvent;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A tool bar combo with the fit modes and the zoom levels; a typed percentage (e.g. "150%") sets that zoom.
 */
public class ZoomComboContributionItem extends ContributionItem implements IReportViewerListener {

	private static final String FIT_WIDTH = "Fit Width";

	private static final String FIT_PAGE = "Fit Page";

	private IReportViewer viewer;

	private Combo combo;

	public ZoomComboContributionItem(IReportViewer reportViewer) {
		this.viewer = reportViewer;
		viewer.addReportViewerListener(this);
	}

	@Override
	public void fill(ToolBar parent, int index) {
		ToolItem item = index >= 0 ? new ToolItem(parent, SWT.SEPARATOR, index) : new ToolItem(parent, SWT.SEPARATOR);
		combo = new Combo(parent, SWT.DROP_DOWN);
		combo.add(FIT_WIDTH);
		combo.add(FIT_PAGE);
		for (double level : viewer.getZoomLevels()) {
			combo.add(percent(level));
		}
		combo.setToolTipText("Zoom");
		combo.addListener(SWT.Selection, e -> apply(combo.getText()));
		combo.addListener(SWT.DefaultSelection, e -> apply(combo.getText()));
		combo.addListener(SWT.FocusOut, e -> refresh());
		item.setWidth(110);
		item.setControl(combo);
		refresh();
	}

	private static String percent(double zoom) {
		return Math.round(zoom * 100) + "%";
	}

	private void apply(String value) {
		if (viewer == null || value == null) {
			return;
		}
		String v = value.trim();
		if (FIT_WIDTH.equalsIgnoreCase(v)) {
			viewer.setZoomMode(IReportViewer.ZOOM_MODE_FIT_WIDTH);
		} else if (FIT_PAGE.equalsIgnoreCase(v)) {
			viewer.setZoomMode(IReportViewer.ZOOM_MODE_FIT_PAGE);
		} else {
			if (v.endsWith("%")) {
				v = v.substring(0, v.length() - 1).trim();
			}
			try {
				double pct = Double.parseDouble(v);
				if (pct > 0) {
					viewer.setZoom(pct / 100.0);
				}
			} catch (NumberFormatException e) {
				// not a zoom value: show the current zoom again
			}
		}
		refresh();
	}

	private void refresh() {
		if (viewer == null || combo == null || combo.isDisposed()) {
			return;
		}
		combo.setEnabled(viewer.hasDocument());
		switch (viewer.getZoomMode()) {
		case IReportViewer.ZOOM_MODE_FIT_WIDTH:
			combo.setText(FIT_WIDTH);
			break;
		case IReportViewer.ZOOM_MODE_FIT_PAGE:
			combo.setText(FIT_PAGE);
			break;
		default:
			combo.setText(percent(viewer.getZoom()));
			break;
		}
	}

	@Override
	public void viewerStateChanged(ReportViewerEvent event) {
		refresh();
	}

	@Override
	public void dispose() {
		if (viewer != null) {
			viewer.removeReportViewerListener(this);
			viewer = null;
		}
		combo = null;
		super.dispose();
	}
}
