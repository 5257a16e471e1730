// Plain stand-in for the Tom Sawyer class TSSwingCanvas (commercial library, not available): not a Swing component.
package com.tomsawyer.interactive.swing;

import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.util.preference.TSPreferenceData;

/**
 * Display canvas stand-in: holds a graph manager and preferences, draws nothing and needs no display.
 */
public class TSSwingCanvas {

	private TSEGraphManager graphManager;

	private final TSPreferenceData preferenceData = new TSPreferenceData();

	public TSSwingCanvas() {
	}

	public void setGraphManager(TSEGraphManager graphManager) {
		this.graphManager = graphManager;
	}

	/** @return the main display graph of the graph manager (an empty graph when none is set) */
	public TSEGraph getGraph() {
		return graphManager == null ? new TSEGraph() : graphManager.getMainDisplayGraph();
	}

	public TSPreferenceData getPreferenceData() {
		return preferenceData;
	}
}
