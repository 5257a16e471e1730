// Stand-in for the SWTJasperViewer class ZoomOutAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;

/**
 * Zoom out.
 */
public class ZoomOutAction extends AbstractReportViewerAction {

	public ZoomOutAction(IReportViewer reportViewer) {
		super(reportViewer);
		init("Zoom Out", "Zoom out", "zoomout.gif");
	}

	@Override
	protected boolean calculateEnabled() {
		return getReportViewer().canZoomOut();
	}

	@Override
	protected void runBusy() {
		getReportViewer().zoomOut();
	}
}
