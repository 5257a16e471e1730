// Stand-in for the SWTJasperViewer class ZoomFitPageAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.ReportViewerEvent;

/**
 * Zoom to fit the whole page; checked while the viewer is in that zoom mode.
 */
public class ZoomFitPageAction extends AbstractReportViewerAction {

	public ZoomFitPageAction(IReportViewer reportViewer) {
		super(reportViewer, AS_CHECK_BOX);
		init("Fit Page", "Zoom to fit the whole page", "zoomfitpage.gif");
		setChecked(reportViewer.getZoomMode() == IReportViewer.ZOOM_MODE_FIT_PAGE);
	}

	@Override
	protected boolean calculateEnabled() {
		return getReportViewer().hasDocument();
	}

	@Override
	protected void runBusy() {
		getReportViewer().setZoomMode(IReportViewer.ZOOM_MODE_FIT_PAGE);
	}

	@Override
	public void viewerStateChanged(ReportViewerEvent event) {
		super.viewerStateChanged(event);
		setChecked(getReportViewer().getZoomMode() == IReportViewer.ZOOM_MODE_FIT_PAGE);
	}
}
