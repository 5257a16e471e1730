// Plain stand-in for the Tom Sawyer class TSSVGImageCanvas (commercial library, not available): paints nothing.
package com.tomsawyer.canvas.image.svg;

import java.io.OutputStream;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.interactive.swing.TSSwingCanvas;
import com.tomsawyer.util.preference.TSPreferenceData;

/**
 * SVG image canvas stand-in; there is no graph renderer, so {@link #paint()} writes nothing to the stream.
 */
public class TSSVGImageCanvas {

	private final TSEGraphManager graphManager;

	private final OutputStream out;

	private TSSwingCanvas displayCanvas;

	private TSPreferenceData preferenceData;

	public TSSVGImageCanvas(TSEGraphManager graphManager, OutputStream out) {
		this.graphManager = graphManager;
		this.out = out;
	}

	public void setDisplayCanvas(TSSwingCanvas displayCanvas) {
		this.displayCanvas = displayCanvas;
	}

	public void setPreferenceData(TSPreferenceData preferenceData) {
		this.preferenceData = preferenceData;
	}

	/** Does nothing. */
	public void paint() {
		// no graph renderer
	}
}
