package com.ez.report.application.ezreport.reports.summary.compare;

import java.util.Objects;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * An image with a small overlay image (e.g. the added / removed / changed marks of the compare tree) drawn in its
 * bottom-right corner, or on its left side.
 */
public class ImageDescriptorWithOverlay extends CompositeImageDescriptor {
	private final Image base;
	private final ImageDescriptor overlay;
	private final int width;
	private final boolean left;

	/**
	 * @param base the image; may be null (only the overlay is drawn)
	 * @param overlay the overlay image; may be null (only the image is drawn)
	 * @param width the width of the result; the image is drawn at its right when it is narrower
	 * @param left true to draw the overlay on the left of the image, false for its bottom-right corner
	 */
	public ImageDescriptorWithOverlay(Image base, ImageDescriptor overlay, int width, boolean left) {
		this.base = base;
		this.overlay = overlay;
		this.width = width;
		this.left = left;
	}

	@Override
	protected void drawCompositeImage(int w, int h) {
		ImageData baseData = base != null ? base.getImageData() : null;
		int x = baseData != null ? w - baseData.width : 0;
		if (baseData != null) {
			drawImage(createCachedImageDataProvider(base), x, 0);
		}
		ImageData overlayData = overlay != null ? overlay.getImageData(100) : null;
		if (overlayData != null) {
			if (left) {
				drawImage(createCachedImageDataProvider(overlay), 0, (h - overlayData.height) / 2);
			} else {
				drawImage(createCachedImageDataProvider(overlay), w - overlayData.width, h - overlayData.height);
			}
		}
	}

	@Override
	protected Point getSize() {
		ImageData baseData = base != null ? base.getImageData() : null;
		int h = baseData != null ? baseData.height : 16;
		return new Point(Math.max(width, baseData != null ? baseData.width : 16), h);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ImageDescriptorWithOverlay)) {
			return false;
		}
		ImageDescriptorWithOverlay other = (ImageDescriptorWithOverlay) obj;
		return base == other.base && Objects.equals(overlay, other.overlay) && width == other.width && left == other.left;
	}

	@Override
	public int hashCode() {
		return Objects.hash(base, overlay, width, left);
	}
}
