// Stand-in for the SWTJasperViewer class IReportViewerListener (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer;

import java.util.EventListener;

/**
 * Notified whenever the state of a report viewer changes (document, page or zoom).
 */
public interface IReportViewerListener extends EventListener {

	/**
	 * Called after the viewer state changed.
	 *
	 * @param event the event; its source is the viewer
	 */
	void viewerStateChanged(ReportViewerEvent event);
}
