// Stand-in for the SWTJasperViewer class ZoomFitPageWidthAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.ReportViewerEvent;

/**
 * Zoom to fit the page width; checked while the viewer is in that zoom mode.
 */
public class ZoomFitPageWidthAction extends AbstractReportViewerAction {

	public ZoomFitPageWidthAction(IReportViewer reportViewer) {
		super(reportViewer, AS_CHECK_BOX);
		init("Fit Width", "Zoom to fit the page width", "zoomfitwidth.gif");
		setChecked(reportViewer.getZoomMode() == IReportViewer.ZOOM_MODE_FIT_WIDTH);
	}

	@Override
	protected boolean calculateEnabled() {
		return getReportViewer().hasDocument();
	}

	@Override
	protected void runBusy() {
		getReportViewer().setZoomMode(IReportViewer.ZOOM_MODE_FIT_WIDTH);
	}

	@Override
	public void viewerStateChanged(ReportViewerEvent event) {
		super.viewerStateChanged(event);
		setChecked(getReportViewer().getZoomMode() == IReportViewer.ZOOM_MODE_FIT_WIDTH);
	}
}
