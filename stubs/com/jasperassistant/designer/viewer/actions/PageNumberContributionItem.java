// Stand-in for the SWTJasperViewer class PageNumberContributionItem (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.IReportViewerListener;
import com.jasperassistant.designer.viewer.ReportViewerEvent;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A tool bar text field showing the current page number (1-based); Enter jumps to the typed page.
 */
public class PageNumberContributionItem extends ContributionItem implements IReportViewerListener {

	private IReportViewer viewer;

	private Text text;

	public PageNumberContributionItem(IReportViewer reportViewer) {
		this.viewer = reportViewer;
		viewer.addReportViewerListener(this);
	}

	@Override
	public void fill(ToolBar parent, int index) {
		ToolItem item = index >= 0 ? new ToolItem(parent, SWT.SEPARATOR, index) : new ToolItem(parent, SWT.SEPARATOR);
		text = new Text(parent, SWT.BORDER | SWT.RIGHT);
		text.setTextLimit(6);
		text.setToolTipText("Current page; type a page number and press Enter");
		text.addListener(SWT.DefaultSelection, e -> gotoTypedPage());
		text.addListener(SWT.FocusOut, e -> refresh());
		item.setWidth(50);
		item.setControl(text);
		refresh();
	}

	private void gotoTypedPage() {
		if (viewer == null || text == null || text.isDisposed()) {
			return;
		}
		try {
			int page = Integer.parseInt(text.getText().trim());
			if (page >= 1 && page <= viewer.getPageCount()) {
				viewer.setPageIndex(page - 1);
			}
		} catch (NumberFormatException e) {
			// not a number: show the current page again
		}
		refresh();
	}

	private void refresh() {
		if (viewer == null || text == null || text.isDisposed()) {
			return;
		}
		boolean hasPages = viewer.hasDocument() && viewer.getPageCount() > 0;
		text.setEnabled(hasPages);
		text.setText(hasPages ? String.valueOf(viewer.getPageIndex() + 1) : "");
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
		text = null;
		super.dispose();
	}
}
