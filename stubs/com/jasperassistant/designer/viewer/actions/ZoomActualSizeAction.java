// Stand-in for the SWTJasperViewer class ZoomActualSizeAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.ReportViewerEvent;

/**
 * Zoom to the actual size; checked while the viewer is in that zoom mode.
 */
public class ZoomActualSizeAction extends AbstractReportViewerAction {

	public ZoomActualSizeAction(IReportViewer reportViewer) {
		super(reportViewer, AS_CHECK_BOX);
		init("Actual Size", "Zoom to the actual size", "zoomactual.gif");
		setChecked(reportViewer.getZoomMode() == IReportViewer.ZOOM_MODE_ACTUAL_SIZE);
	}

	@Override
	protected boolean calculateEnabled() {
		return getReportViewer().hasDocument();
	}

	@Override
	protected void runBusy() {
		getReportViewer().setZoomMode(IReportViewer.ZOOM_MODE_ACTUAL_SIZE);
	}

	@Override
	public void viewerStateChanged(ReportViewerEvent event) {
		super.viewerStateChanged(event);
		setChecked(getReportViewer().getZoomMode() == IReportViewer.ZOOM_MODE_ACTUAL_SIZE);
	}
}
