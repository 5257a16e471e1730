// Plain stand-in for the Tom Sawyer class TSRenderingPreferenceTailor (commercial library, not available).
package com.tomsawyer.canvas.rendering;

import com.tomsawyer.util.preference.TSPreferenceData;

/**
 * Reads and writes the rendering preferences of a {@link TSPreferenceData}.
 */
public class TSRenderingPreferenceTailor {

	private static final String DRAW_NODES_BEFORE_EDGES = "rendering.drawNodesBeforeEdges";

	private final TSPreferenceData preferenceData;

	public TSRenderingPreferenceTailor(TSPreferenceData preferenceData) {
		this.preferenceData = preferenceData;
	}

	public void setDrawSelectedOnly(boolean selectedOnly) {
		preferenceData.setValue("rendering.drawSelectedOnly", selectedOnly);
	}

	public boolean isDrawNodesBeforeEdges() {
		return Boolean.TRUE.equals(preferenceData.getValue(DRAW_NODES_BEFORE_EDGES, Boolean.FALSE));
	}

	public void setDrawNodesBeforeEdges(boolean nodesFirst) {
		preferenceData.setValue(DRAW_NODES_BEFORE_EDGES, nodesFirst);
	}

	public void setDrawSelectionState(boolean drawSelectionState) {
		preferenceData.setValue("rendering.drawSelectionState", drawSelectionState);
	}
}
