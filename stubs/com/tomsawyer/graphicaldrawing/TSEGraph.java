// Plain stand-in for the Tom Sawyer class TSEGraph (commercial library, not available).
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.drawing.geometry.shared.TSConstRect;

/**
 * A graph of a {@link TSEGraphManager}. This stand-in holds no nodes; its bounds are empty.
 */
public class TSEGraph {

	public TSEGraph() {
	}

	/** @return the bounds of the drawing; always 0 x 0 here */
	public TSConstRect getFrameBounds() {
		return new TSConstRect(0, 0);
	}
}
