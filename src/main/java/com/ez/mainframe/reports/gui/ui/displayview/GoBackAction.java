/*
 * A viewer toolbar action that jumps back to a named anchor in the current report. setAnchorName
 * stores the target and enables the action. Running it looks the name up in the document's anchor
 * index, moves to that page and scrolls to the anchored element. After a successful jump it clears
 * the name and disables itself, so each stored anchor is used only once.
 */
package com.ez.mainframe.reports.gui.ui.displayview;

import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.ReportViewer;
import com.jasperassistant.designer.viewer.ViewerCanvas;
import com.jasperassistant.designer.viewer.actions.AbstractReportViewerAction;

import java.util.Map;

import net.sf.jasperreports.engine.JRPrintAnchorIndex;

import org.eclipse.jface.resource.ImageDescriptor;

/** go back action, goes to the page of the bookmark having the name specified with setAnchorName
 */
public class GoBackAction extends AbstractReportViewerAction {
	private static final ImageDescriptor ICON = Activator.getImageDescriptor("/icons/back.gif");
	private static final ImageDescriptor DISABLED_ICON = Activator.getImageDescriptor("/icons/back_grey.gif");

	private String anchorName;

	public GoBackAction(IReportViewer reportViewer) {
		super(reportViewer);
		setText(Messages.getString(GoBackAction.class, "goBack.label")); 
		setToolTipText(Messages.getString(GoBackAction.class, "goBack.tooltip")); 
		setImageDescriptor(ICON); 
		setDisabledImageDescriptor(DISABLED_ICON); 
		// Starts disabled, since there is nowhere to go back to until an anchor name is set.
		setEnabled(false);
	}
	
	/** set the anchor name to search for; call this to enable the action 
	 * @param anchorName
	 */
	public void setAnchorName(String anchorName) {
		this.anchorName = anchorName;
		setEnabled(true);
	}

	protected void runBusy() {
		gotoHyperlink();
	}

	/**
	 * Matches the enabled state kept by setAnchorName and gotoHyperlink: enabled exactly while an
	 * anchor name is pending.
	 */
	protected boolean calculateEnabled() {
		if (anchorName != null) {
			return true;
		}
		
		return false;
	}
	
	public void gotoHyperlink() {
		// The cast needs the concrete ReportViewer, because the page index, zoom and canvas are
		// read from it.
		ReportViewer viewer = (ReportViewer) getReportViewer();
		ViewerCanvas canvas = viewer.getViewerCanvas();
		Map anchorIndexes = viewer.getDocument().getAnchorIndexes();
		JRPrintAnchorIndex anchorIndex = (JRPrintAnchorIndex) anchorIndexes.get(anchorName);
		// If the name is not in the index, nothing changes: the name is kept and the action stays
		// enabled.
		if (anchorIndex != null) {
			if (anchorIndex.getPageIndex() != viewer.getPageIndex()) {
				viewer.setPageIndex(anchorIndex.getPageIndex());
			}
			// Scrolling is skipped when the canvas has no rendered image, but the anchor still
			// counts as reached and is cleared below.
			if (canvas.getReportImage() != null) {
				// Element coordinates are in report units and are scaled by the zoom to get scroll
				// positions; for example x = 200 at zoom 1.5 gives a horizontal selection of 300.
				canvas.setHorizontalSelection((int) (anchorIndex.getElement().getX() * viewer.getZoom()));
				canvas.setVerticalSelection((int) (anchorIndex.getElement().getY() * viewer.getZoom()));
				canvas.repaint();
			}

			// done
			anchorName = null;
			setEnabled(false);
		}
	}
}
