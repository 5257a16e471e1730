// Stand-in for the SWTJasperViewer class FirstPageAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;

/**
 * Go to the first page.
 */
public class FirstPageAction extends AbstractReportViewerAction {

	public FirstPageAction(IReportViewer reportViewer) {
		super(reportViewer);
		init("First", "Go to the first page", "first.gif");
	}

	@Override
	protected boolean calculateEnabled() {
		return getReportViewer().canGotoFirstPage();
	}

	@Override
	protected void runBusy() {
		getReportViewer().gotoFirstPage();
	}
}
