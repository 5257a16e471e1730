// Stand-in for the SWTJasperViewer class NextPageAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;

/**
 * Go to the next page.
 */
public class NextPageAction extends AbstractReportViewerAction {

	public NextPageAction(IReportViewer reportViewer) {
		super(reportViewer);
		init("Next", "Go to the next page", "next.gif");
	}

	@Override
	protected boolean calculateEnabled() {
		return getReportViewer().canGotoNextPage();
	}

	@Override
	protected void runBusy() {
		getReportViewer().gotoNextPage();
	}
}
