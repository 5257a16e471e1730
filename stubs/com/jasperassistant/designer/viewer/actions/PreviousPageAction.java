// Stand-in for the SWTJasperViewer class PreviousPageAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;

/**
 * Go to the previous page.
 */
public class PreviousPageAction extends AbstractReportViewerAction {

	public PreviousPageAction(IReportViewer reportViewer) {
		super(reportViewer);
		init("Previous", "Go to the previous page", "previous.gif");
	}

	@Override
	protected boolean calculateEnabled() {
		return getReportViewer().canGotoPreviousPage();
	}

	@Override
	protected void runBusy() {
		getReportViewer().gotoPreviousPage();
	}
}
