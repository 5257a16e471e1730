// Stand-in for the SWTJasperViewer class IReportViewer (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRHyperlinkListener;

/**
 * The model of a report viewer: one {@link JasperPrint} document, the current page index and the zoom.
 * Every change fires {@link IReportViewerListener#viewerStateChanged(ReportViewerEvent)}.
 */
public interface IReportViewer {

	/** The zoom was set explicitly (zoom in/out, zoom combo). */
	int ZOOM_MODE_NONE = 0;
	/** Zoom 100%. */
	int ZOOM_MODE_ACTUAL_SIZE = 1;
	/** The page width fills the visible width. */
	int ZOOM_MODE_FIT_WIDTH = 2;
	/** The whole page is visible. */
	int ZOOM_MODE_FIT_PAGE = 3;

	JasperPrint getDocument();

	boolean hasDocument();

	/** @return the number of pages of the document, 0 without a document */
	int getPageCount();

	/** @return the 0-based index of the current page */
	int getPageIndex();

	/** Sets the current page; out-of-range indexes are clamped to the document's pages. */
	void setPageIndex(int pageIndex);

	boolean canGotoFirstPage();

	void gotoFirstPage();

	boolean canGotoPreviousPage();

	void gotoPreviousPage();

	boolean canGotoNextPage();

	void gotoNextPage();

	boolean canGotoLastPage();

	void gotoLastPage();

	/** @return the zoom as a scale factor (1.0 = 100%): report units times zoom give screen pixels */
	double getZoom();

	/** Sets an explicit zoom factor; the zoom mode becomes {@link #ZOOM_MODE_NONE}. */
	void setZoom(double zoom);

	int getZoomMode();

	/** One of the ZOOM_MODE_* constants; the fit modes follow the size of the viewer's control. */
	void setZoomMode(int zoomMode);

	/** @return the zoom factors offered by zoom in/out and the zoom combo, ascending */
	double[] getZoomLevels();

	boolean canZoomIn();

	void zoomIn();

	boolean canZoomOut();

	void zoomOut();

	void addReportViewerListener(IReportViewerListener listener);

	void removeReportViewerListener(IReportViewerListener listener);

	void addHyperlinkListener(JRHyperlinkListener listener);

	void removeHyperlinkListener(JRHyperlinkListener listener);
}
