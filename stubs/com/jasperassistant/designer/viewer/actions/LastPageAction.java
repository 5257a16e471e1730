// Stand-in for the SWTJasperViewer class LastPageAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;

/**
 * Go to the last page.
 */
public class LastPageAction extends AbstractReportViewerAction {

	public LastPageAction(IReportViewer reportViewer) {
		super(reportViewer);
		init("Last", "Go to the last page", "last.gif");
	}

	@Override
	protected boolean calculateEnabled() {
		return getReportViewer().canGotoLastPage();
	}

	@Override
	protected void runBusy() {
		getReportViewer().gotoLastPage();
	}
}
