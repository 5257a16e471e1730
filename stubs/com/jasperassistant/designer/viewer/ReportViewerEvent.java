// Stand-in for the SWTJasperViewer class ReportViewerEvent (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer;

import java.util.EventObject;

/**
 * Event sent to {@link IReportViewerListener}s; its source is the {@link IReportViewer} whose state changed.
 */
public class ReportViewerEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ReportViewerEvent(IReportViewer source) {
		super(source);
	}
}
