// Stand-in for the SWTJasperViewer class ZoomInAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;

/**
 * Zoom in.
 */
public class ZoomInAction extends AbstractReportViewerAction {

	public ZoomInAction(IReportViewer reportViewer) {
		super(reportViewer);
		init("Zoom In", "Zoom in", "zoomin.gif");
	}

	@Override
	protected boolean calculateEnabled() {
		return getReportViewer().canZoomIn();
	}

	@Override
	protected void runBusy() {
		getReportViewer().zoomIn();
	}
}
