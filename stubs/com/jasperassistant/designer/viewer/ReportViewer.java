// Stand-in for the SWTJasperViewer class ReportViewer (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintAnchorIndex;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.type.HyperlinkTypeEnum;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An SWT report viewer: holds a {@link JasperPrint}, the current page and the zoom, and shows the current page
 * in a {@link ViewerCanvas} created by {@link #createControl(Composite)}.
 * <p>
 * The model part works without a display, so export actions can be built on a viewer that has no control.
 */
public class ReportViewer implements IReportViewer {

	private static final Logger LOG = Logger.getLogger(ReportViewer.class.getName());

	private static final double[] ZOOM_LEVELS = { 0.25, 0.5, 0.75, 1.0, 1.25, 1.5, 2.0, 3.0, 4.0 };

	private static final double MIN_ZOOM = 0.05;

	private static final double MAX_ZOOM = 8.0;

	private static final double EPSILON = 0.0001;

	private final int style;

	private final List<IReportViewerListener> viewerListeners = new CopyOnWriteArrayList<>();

	private final List<JRHyperlinkListener> hyperlinkListeners = new CopyOnWriteArrayList<>();

	private JasperPrint document;

	private int pageIndex;

	private double zoom = 1.0;

	private int zoomMode = ZOOM_MODE_ACTUAL_SIZE;

	private ViewerCanvas canvas;

	/**
	 * @param style SWT style bits of the viewer's canvas (e.g. {@link SWT#BORDER})
	 */
	public ReportViewer(int style) {
		this.style = style;
	}

	/**
	 * Creates the viewer's canvas. Call once.
	 *
	 * @return the canvas, to be laid out by the caller
	 */
	public Control createControl(Composite parent) {
		if (canvas != null && !canvas.isDisposed()) {
			throw new IllegalStateException("the viewer control was already created");
		}
		canvas = new ViewerCanvas(parent, style, this);
		updateZoomForControlSize(false);
		canvas.refresh();
		return canvas;
	}

	/**
	 * @return the canvas created by {@link #createControl(Composite)} (possibly already disposed), or null before
	 *         that
	 */
	public ViewerCanvas getViewerCanvas() {
		return canvas;
	}

	@Override
	public JasperPrint getDocument() {
		return document;
	}

	/**
	 * Shows a document (null clears the viewer); the page index is kept within the document's pages and the fit
	 * zoom modes are recomputed.
	 */
	public void setDocument(JasperPrint document) {
		if (runOnUiThread(() -> setDocument(document))) {
			return;
		}
		this.document = document;
		pageIndex = clampPage(pageIndex);
		updateZoomForControlSize(false);
		fireStateChanged();
	}

	@Override
	public boolean hasDocument() {
		return document != null;
	}

	@Override
	public int getPageCount() {
		if (document == null || document.getPages() == null) {
			return 0;
		}
		return document.getPages().size();
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void setPageIndex(int pageIndex) {
		if (runOnUiThread(() -> setPageIndex(pageIndex))) {
			return;
		}
		int newIndex = clampPage(pageIndex);
		if (newIndex != this.pageIndex) {
			this.pageIndex = newIndex;
			fireStateChanged();
		}
	}

	private int clampPage(int index) {
		int count = getPageCount();
		if (count == 0) {
			return 0;
		}
		return Math.max(0, Math.min(index, count - 1));
	}

	@Override
	public boolean canGotoFirstPage() {
		return getPageCount() > 0 && pageIndex > 0;
	}

	@Override
	public void gotoFirstPage() {
		setPageIndex(0);
	}

	@Override
	public boolean canGotoPreviousPage() {
		return canGotoFirstPage();
	}

	@Override
	public void gotoPreviousPage() {
		setPageIndex(pageIndex - 1);
	}

	@Override
	public boolean canGotoNextPage() {
		return pageIndex < getPageCount() - 1;
	}

	@Override
	public void gotoNextPage() {
		setPageIndex(pageIndex + 1);
	}

	@Override
	public boolean canGotoLastPage() {
		return canGotoNextPage();
	}

	@Override
	public void gotoLastPage() {
		setPageIndex(getPageCount() - 1);
	}

	@Override
	public double getZoom() {
		return zoom;
	}

	@Override
	public void setZoom(double zoom) {
		if (runOnUiThread(() -> setZoom(zoom))) {
			return;
		}
		zoomMode = ZOOM_MODE_NONE;
		applyZoom(zoom, true);
	}

	private void applyZoom(double newZoom, boolean alwaysFire) {
		if (Double.isNaN(newZoom) || newZoom <= 0) {
			return;
		}
		newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
		boolean changed = Math.abs(newZoom - zoom) > EPSILON;
		zoom = newZoom;
		if (changed || alwaysFire) {
			fireStateChanged();
		}
	}

	@Override
	public int getZoomMode() {
		return zoomMode;
	}

	@Override
	public void setZoomMode(int zoomMode) {
		if (runOnUiThread(() -> setZoomMode(zoomMode))) {
			return;
		}
		this.zoomMode = zoomMode;
		if (zoomMode == ZOOM_MODE_ACTUAL_SIZE) {
			applyZoom(1.0, true);
		} else {
			updateZoomForControlSize(true);
		}
	}

	/**
	 * Recomputes the zoom of the fit modes from the visible area of the canvas (called when the canvas is resized).
	 *
	 * @param fire whether to notify the listeners even if the zoom did not change
	 */
	void updateZoomForControlSize(boolean fire) {
		double fitted = computeFitZoom();
		if (fitted > 0) {
			applyZoom(fitted, fire);
		} else if (fire) {
			fireStateChanged();
		}
	}

	private double computeFitZoom() {
		if (zoomMode != ZOOM_MODE_FIT_WIDTH && zoomMode != ZOOM_MODE_FIT_PAGE) {
			return -1;
		}
		if (document == null || canvas == null || canvas.isDisposed()) {
			return -1;
		}
		int pageWidth = document.getPageWidth();
		int pageHeight = document.getPageHeight();
		if (pageWidth <= 0 || pageHeight <= 0) {
			return -1;
		}
		Rectangle area = canvas.getClientArea();
		int availableWidth = area.width - 2 * ViewerCanvas.MARGIN;
		int availableHeight = area.height - 2 * ViewerCanvas.MARGIN;
		if (availableWidth <= 0 || availableHeight <= 0) {
			return -1;
		}
		double widthZoom = (double) availableWidth / pageWidth;
		if (zoomMode == ZOOM_MODE_FIT_WIDTH) {
			return widthZoom;
		}
		return Math.min(widthZoom, (double) availableHeight / pageHeight);
	}

	@Override
	public double[] getZoomLevels() {
		return ZOOM_LEVELS.clone();
	}

	@Override
	public boolean canZoomIn() {
		return hasDocument() && zoom < ZOOM_LEVELS[ZOOM_LEVELS.length - 1] - EPSILON;
	}

	@Override
	public void zoomIn() {
		for (double level : ZOOM_LEVELS) {
			if (level > zoom + EPSILON) {
				setZoom(level);
				return;
			}
		}
	}

	@Override
	public boolean canZoomOut() {
		return hasDocument() && zoom > ZOOM_LEVELS[0] + EPSILON;
	}

	@Override
	public void zoomOut() {
		for (int i = ZOOM_LEVELS.length - 1; i >= 0; i--) {
			if (ZOOM_LEVELS[i] < zoom - EPSILON) {
				setZoom(ZOOM_LEVELS[i]);
				return;
			}
		}
	}

	@Override
	public void addReportViewerListener(IReportViewerListener listener) {
		if (listener != null && !viewerListeners.contains(listener)) {
			viewerListeners.add(listener);
		}
	}

	@Override
	public void removeReportViewerListener(IReportViewerListener listener) {
		viewerListeners.remove(listener);
	}

	@Override
	public void addHyperlinkListener(JRHyperlinkListener listener) {
		if (listener != null && !hyperlinkListeners.contains(listener)) {
			hyperlinkListeners.add(listener);
		}
	}

	@Override
	public void removeHyperlinkListener(JRHyperlinkListener listener) {
		hyperlinkListeners.remove(listener);
	}

	/**
	 * Once the control exists, state changes made on another thread are run on the UI thread (the canvas and the
	 * listening actions update widgets).
	 *
	 * @return true when the change was run on the UI thread and the caller must not run it again
	 */
	private boolean runOnUiThread(Runnable change) {
		ViewerCanvas control = canvas;
		if (control == null || control.isDisposed() || control.getDisplay().getThread() == Thread.currentThread()) {
			return false;
		}
		control.getDisplay().syncExec(change);
		return true;
	}

	/** Re-renders the canvas for the new state, then notifies the listeners. */
	private void fireStateChanged() {
		if (canvas != null && !canvas.isDisposed()) {
			canvas.refresh();
		}
		ReportViewerEvent event = new ReportViewerEvent(this);
		for (IReportViewerListener listener : viewerListeners) {
			listener.viewerStateChanged(event);
		}
	}

	/**
	 * Called by the canvas when a hyperlink element is clicked. Local anchors and local pages are followed by the
	 * viewer; then every hyperlink listener gets the clicked print element itself.
	 */
	void hyperlinkActivated(JRPrintHyperlink hyperlink) {
		HyperlinkTypeEnum type = hyperlink.getHyperlinkTypeValue();
		if (type == HyperlinkTypeEnum.LOCAL_ANCHOR) {
			gotoAnchor(hyperlink.getHyperlinkAnchor());
		} else if (type == HyperlinkTypeEnum.LOCAL_PAGE) {
			Integer page = hyperlink.getHyperlinkPage();
			if (page != null) {
				setPageIndex(page.intValue() - 1);
			}
		}
		for (JRHyperlinkListener listener : hyperlinkListeners) {
			try {
				listener.gotoHyperlink(hyperlink);
			} catch (JRException | RuntimeException e) {
				LOG.log(Level.WARNING, "hyperlink listener failed", e);
			}
		}
	}

	private void gotoAnchor(String anchorName) {
		if (anchorName == null || document == null) {
			return;
		}
		Map<String, JRPrintAnchorIndex> anchors = document.getAnchorIndexes();
		JRPrintAnchorIndex anchor = anchors == null ? null : anchors.get(anchorName);
		if (anchor == null) {
			return;
		}
		setPageIndex(anchor.getPageIndex());
		if (canvas != null && !canvas.isDisposed()) {
			canvas.setVerticalSelection((int) (anchor.getElementAbsoluteY() * zoom));
			canvas.repaint();
		}
	}
}
