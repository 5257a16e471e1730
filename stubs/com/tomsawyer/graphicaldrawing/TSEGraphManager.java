// Plain stand-in for the Tom Sawyer class TSEGraphManager (commercial library, not available).
package com.tomsawyer.graphicaldrawing;

/**
 * Owns the graphs of a drawing; this stand-in has one empty main display graph.
 */
public class TSEGraphManager {

	private final TSEGraph mainDisplayGraph = new TSEGraph();

	public TSEGraphManager() {
	}

	public TSEGraph getMainDisplayGraph() {
		return mainDisplayGraph;
	}
}
