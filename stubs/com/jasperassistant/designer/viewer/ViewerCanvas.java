// Stand-in for the SWTJasperViewer class ViewerCanvas (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.type.HyperlinkTypeEnum;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * The canvas of a {@link ReportViewer}: shows the current page of the viewer's document at the viewer's zoom,
 * with scroll bars, panning by dragging, keyboard navigation and clickable hyperlinks.
 * <p>
 * The page is rendered with {@link JasperPrintManager#printPageToImage(JasperPrint, int, float)} and converted to
 * an SWT image.
 */
public class ViewerCanvas extends Canvas {

	/** Space in pixels around the page. */
	static final int MARGIN = 10;

	private static final int SCROLL_STEP = 20;

	private static final int SHADOW = 4;

	private final ReportViewer viewer;

	private Image reportImage;

	private JasperPrint renderedDocument;

	private int renderedPage = -1;

	private double renderedZoom;

	private String message;

	private final List<LinkArea> links = new ArrayList<>();

	private int originX;

	private int originY;

	private Point dragStart;

	private int dragOriginX;

	private int dragOriginY;

	private JRPrintHyperlink pressedLink;

	private JRPrintHyperlink hoverLink;

	ViewerCanvas(Composite parent, int style, ReportViewer viewer) {
		super(parent, style | SWT.H_SCROLL | SWT.V_SCROLL | SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED);
		this.viewer = viewer;

		addPaintListener(e -> paint(e.gc));
		addListener(SWT.Resize, e -> {
			viewer.updateZoomForControlSize(false);
			updateScrollBars();
			redraw();
		});
		addListener(SWT.MouseDown, this::mouseDown);
		addListener(SWT.MouseUp, this::mouseUp);
		addListener(SWT.MouseMove, this::mouseMove);
		addListener(SWT.MouseExit, e -> setHoverLink(null));
		addListener(SWT.KeyDown, this::keyDown);
		addListener(SWT.Traverse, e -> {
			if (e.detail == SWT.TRAVERSE_ARROW_NEXT || e.detail == SWT.TRAVERSE_ARROW_PREVIOUS
					|| e.detail == SWT.TRAVERSE_PAGE_NEXT || e.detail == SWT.TRAVERSE_PAGE_PREVIOUS) {
				e.doit = false; // handled as keys by keyDown
			} else {
				e.doit = true;
			}
		});
		addListener(SWT.Dispose, e -> disposeImage());

		ScrollBar hBar = getHorizontalBar();
		if (hBar != null) {
			hBar.addListener(SWT.Selection, e -> {
				originX = hBar.getSelection();
				redraw();
			});
		}
		ScrollBar vBar = getVerticalBar();
		if (vBar != null) {
			vBar.addListener(SWT.Selection, e -> {
				originY = vBar.getSelection();
				redraw();
			});
		}
	}

	/** @return the image of the rendered page, or null when no page is rendered */
	public Image getReportImage() {
		return reportImage;
	}

	/**
	 * Scrolls horizontally so that the given x (in pixels of the rendered page) is at the left of the visible
	 * area, clamped to the scroll range.
	 */
	public void setHorizontalSelection(int selection) {
		checkWidget();
		originX = clamp(selection, maxOriginX());
		ScrollBar bar = getHorizontalBar();
		if (bar != null) {
			bar.setSelection(originX);
		}
		redraw();
	}

	/**
	 * Scrolls vertically so that the given y (in pixels of the rendered page) is at the top of the visible area,
	 * clamped to the scroll range.
	 */
	public void setVerticalSelection(int selection) {
		checkWidget();
		originY = clamp(selection, maxOriginY());
		ScrollBar bar = getVerticalBar();
		if (bar != null) {
			bar.setSelection(originY);
		}
		redraw();
	}

	/** Redraws the canvas now. */
	public void repaint() {
		checkWidget();
		redraw();
		update();
	}

	/** Brings the canvas up to date with the viewer: re-renders the page if document, page or zoom changed. */
	void refresh() {
		if (isDisposed()) {
			return;
		}
		JasperPrint document = viewer.getDocument();
		int page = viewer.getPageIndex();
		double zoom = viewer.getZoom();
		if (document == null || viewer.getPageCount() == 0) {
			disposeImage();
			links.clear();
			renderedDocument = document;
			renderedPage = -1;
			message = document == null ? null : "The document has no pages.";
			originX = 0;
			originY = 0;
		} else if (document != renderedDocument || page != renderedPage || Math.abs(zoom - renderedZoom) > 0.0001) {
			if (document != renderedDocument || page != renderedPage) {
				originX = 0;
				originY = 0;
			} else if (renderedZoom > 0) {
				originX = (int) (originX * zoom / renderedZoom);
				originY = (int) (originY * zoom / renderedZoom);
			}
			render(document, page, zoom);
		}
		updateScrollBars();
		setHoverLink(null);
		redraw();
	}

	private void render(JasperPrint document, int page, double zoom) {
		disposeImage();
		links.clear();
		renderedDocument = document;
		renderedPage = page;
		renderedZoom = zoom;
		message = null;
		try {
			java.awt.Image awtImage = JasperPrintManager.printPageToImage(document, page, (float) zoom);
			reportImage = new Image(getDisplay(), toImageData(awtImage));
			JRPrintPage printPage = document.getPages().get(page);
			collectLinks(printPage.getElements(), 0, 0);
		} catch (JRException | RuntimeException e) {
			disposeImage();
			message = "The page cannot be displayed: " + e.getMessage();
		}
	}

	private static ImageData toImageData(java.awt.Image awtImage) {
		BufferedImage image;
		if (awtImage instanceof BufferedImage) {
			image = (BufferedImage) awtImage;
		} else {
			image = new BufferedImage(Math.max(1, awtImage.getWidth(null)), Math.max(1, awtImage.getHeight(null)),
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			try {
				g.drawImage(awtImage, 0, 0, null);
			} finally {
				g.dispose();
			}
		}
		int width = image.getWidth();
		int height = image.getHeight();
		ImageData data = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			image.getRGB(0, y, width, 1, row, 0, width);
			for (int x = 0; x < width; x++) {
				row[x] &= 0xFFFFFF;
			}
			data.setPixels(0, y, width, row, 0);
		}
		return data;
	}

	private void collectLinks(List<JRPrintElement> elements, int offsetX, int offsetY) {
		if (elements == null) {
			return;
		}
		for (JRPrintElement element : elements) {
			if (element instanceof JRPrintHyperlink) {
				HyperlinkTypeEnum type = ((JRPrintHyperlink) element).getHyperlinkTypeValue();
				if (type != null && type != HyperlinkTypeEnum.NONE) {
					links.add(new LinkArea(offsetX + element.getX(), offsetY + element.getY(), element.getWidth(),
							element.getHeight(), (JRPrintHyperlink) element));
				}
			}
			if (element instanceof JRPrintFrame) {
				JRPrintFrame frame = (JRPrintFrame) element;
				JRLineBox box = frame.getLineBox();
				int left = box == null || box.getLeftPadding() == null ? 0 : box.getLeftPadding().intValue();
				int top = box == null || box.getTopPadding() == null ? 0 : box.getTopPadding().intValue();
				collectLinks(frame.getElements(), offsetX + frame.getX() + left, offsetY + frame.getY() + top);
			}
		}
	}

	private void disposeImage() {
		if (reportImage != null && !reportImage.isDisposed()) {
			reportImage.dispose();
		}
		reportImage = null;
	}

	private int contentWidth() {
		return reportImage == null ? 0 : reportImage.getBounds().width + 2 * MARGIN;
	}

	private int contentHeight() {
		return reportImage == null ? 0 : reportImage.getBounds().height + 2 * MARGIN;
	}

	private int maxOriginX() {
		return Math.max(0, contentWidth() - getClientArea().width);
	}

	private int maxOriginY() {
		return Math.max(0, contentHeight() - getClientArea().height);
	}

	private static int clamp(int value, int max) {
		return Math.max(0, Math.min(value, max));
	}

	private void updateScrollBars() {
		Rectangle area = getClientArea();
		originX = clamp(originX, maxOriginX());
		originY = clamp(originY, maxOriginY());
		updateScrollBar(getHorizontalBar(), originX, contentWidth(), area.width);
		updateScrollBar(getVerticalBar(), originY, contentHeight(), area.height);
	}

	private static void updateScrollBar(ScrollBar bar, int selection, int content, int visible) {
		if (bar == null) {
			return;
		}
		if (content <= visible || visible <= 0) {
			bar.setValues(0, 0, 1, 1, 1, 1);
			bar.setEnabled(false);
		} else {
			bar.setValues(selection, 0, content, visible, SCROLL_STEP, Math.max(SCROLL_STEP, visible - SCROLL_STEP));
			bar.setEnabled(true);
		}
	}

	/** @return where the top-left corner of the page is drawn, in canvas coordinates */
	private Point pageLocation() {
		Rectangle area = getClientArea();
		int x = MARGIN - originX;
		if (reportImage != null && contentWidth() <= area.width) {
			x = (area.width - reportImage.getBounds().width) / 2;
		}
		return new Point(x, MARGIN - originY);
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
		gc.fillRectangle(area);
		if (reportImage != null) {
			Point location = pageLocation();
			Rectangle bounds = reportImage.getBounds();
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
			gc.fillRectangle(location.x + SHADOW, location.y + SHADOW, bounds.width, bounds.height);
			gc.drawImage(reportImage, location.x, location.y);
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
			gc.drawRectangle(location.x - 1, location.y - 1, bounds.width + 1, bounds.height + 1);
		} else if (message != null) {
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
			gc.drawText(message, MARGIN, MARGIN, true);
		}
	}

	/** @return the topmost hyperlink element under the canvas point, or null */
	private JRPrintHyperlink linkAt(int x, int y) {
		if (reportImage == null || links.isEmpty() || renderedZoom <= 0) {
			return null;
		}
		Point location = pageLocation();
		double pageX = (x - location.x) / renderedZoom;
		double pageY = (y - location.y) / renderedZoom;
		for (int i = links.size() - 1; i >= 0; i--) {
			LinkArea area = links.get(i);
			if (area.contains(pageX, pageY)) {
				return area.link;
			}
		}
		return null;
	}

	private void setHoverLink(JRPrintHyperlink link) {
		if (link == hoverLink || isDisposed()) {
			return;
		}
		hoverLink = link;
		if (link == null) {
			setCursor(null);
			setToolTipText(null);
		} else {
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
			String tip = link.getHyperlinkTooltip();
			if (tip == null) {
				tip = link.getHyperlinkReference();
			}
			if (tip == null) {
				tip = link.getHyperlinkAnchor();
			}
			setToolTipText(tip);
		}
	}

	private void mouseDown(Event e) {
		if (e.button != 1) {
			return;
		}
		setFocus();
		pressedLink = linkAt(e.x, e.y);
		if (pressedLink == null && reportImage != null) {
			dragStart = new Point(e.x, e.y);
			dragOriginX = originX;
			dragOriginY = originY;
		}
	}

	private void mouseUp(Event e) {
		if (e.button != 1) {
			return;
		}
		dragStart = null;
		JRPrintHyperlink link = pressedLink;
		pressedLink = null;
		if (link != null && link == linkAt(e.x, e.y)) {
			viewer.hyperlinkActivated(link);
		}
	}

	private void mouseMove(Event e) {
		if (dragStart != null && (e.stateMask & SWT.BUTTON1) != 0) {
			setHorizontalSelection(dragOriginX - (e.x - dragStart.x));
			setVerticalSelection(dragOriginY - (e.y - dragStart.y));
			return;
		}
		setHoverLink(linkAt(e.x, e.y));
	}

	private void keyDown(Event e) {
		Rectangle area = getClientArea();
		switch (e.keyCode) {
		case SWT.ARROW_UP:
			setVerticalSelection(originY - SCROLL_STEP);
			break;
		case SWT.ARROW_DOWN:
			setVerticalSelection(originY + SCROLL_STEP);
			break;
		case SWT.ARROW_LEFT:
			setHorizontalSelection(originX - SCROLL_STEP);
			break;
		case SWT.ARROW_RIGHT:
			setHorizontalSelection(originX + SCROLL_STEP);
			break;
		case SWT.PAGE_UP:
			if (originY > 0) {
				setVerticalSelection(originY - area.height);
			} else if (viewer.canGotoPreviousPage()) {
				viewer.gotoPreviousPage();
				setVerticalSelection(maxOriginY());
			}
			break;
		case SWT.PAGE_DOWN:
			if (originY < maxOriginY()) {
				setVerticalSelection(originY + area.height);
			} else if (viewer.canGotoNextPage()) {
				viewer.gotoNextPage();
			}
			break;
		case SWT.HOME:
			viewer.gotoFirstPage();
			break;
		case SWT.END:
			viewer.gotoLastPage();
			break;
		default:
			break;
		}
	}

	/** A hyperlink element's area on the page, in report units. */
	private static final class LinkArea {
		private final int x;
		private final int y;
		private final int width;
		private final int height;
		private final JRPrintHyperlink link;

		LinkArea(int x, int y, int width, int height, JRPrintHyperlink link) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.link = link;
		}

		boolean contains(double px, double py) {
			return px >= x && py >= y && px < x + width && py < y + height;
		}
	}
}
