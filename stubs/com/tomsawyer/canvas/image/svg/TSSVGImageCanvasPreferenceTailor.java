// Plain stand-in for the Tom Sawyer class TSSVGImageCanvasPreferenceTailor (commercial library, not available).
package com.tomsawyer.canvas.image.svg;

import com.tomsawyer.util.preference.TSPreferenceData;

/**
 * Writes the SVG export preferences into a {@link TSPreferenceData}.
 */
public class TSSVGImageCanvasPreferenceTailor {

	private final TSPreferenceData preferenceData;

	public TSSVGImageCanvasPreferenceTailor(TSPreferenceData preferenceData) {
		this.preferenceData = preferenceData;
	}

	public TSPreferenceData getPreferenceData() {
		return preferenceData;
	}

	public void setWidth(int width) {
		preferenceData.setValue("svg.width", width);
	}

	public void setHeight(int height) {
		preferenceData.setValue("svg.height", height);
	}

	public void setExportAll() {
		preferenceData.setValue("svg.exportAll", Boolean.TRUE);
	}

	public void setScaleByPages() {
		preferenceData.setValue("svg.scaleByPages", Boolean.TRUE);
	}

	public void setImageColumns(int columns) {
		preferenceData.setValue("svg.imageColumns", columns);
	}

	public void setImageRows(int rows) {
		preferenceData.setValue("svg.imageRows", rows);
	}
}
