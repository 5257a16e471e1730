// Plain stand-in for the Tom Sawyer class TSHierarchicalLayoutInputTailor (commercial library, not available): options are accepted and ignored.
package com.tomsawyer.service.layout;

import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.interactive.service.TSEAllOptionsServiceInputData;

/**
 * Hierarchical layout options stand-in; there is no layout engine, so every setter is a no-op.
 */
public class TSHierarchicalLayoutInputTailor {

	public TSHierarchicalLayoutInputTailor(TSEAllOptionsServiceInputData inputData) {
	}

	public void setGraph(TSEGraph graph) {
	}

	public void setLevelDirection(int levelDirection) {
	}

	public void setLevelAlignment(int levelAlignment) {
	}

	public void setOrthogonalRouting(boolean orthogonalRouting) {
	}

	public void setKeepNodeSizes(boolean keepNodeSizes) {
	}

	public void setAsCurrentLayoutStyle() {
	}

	public void setConstantHorizontalSpacingBetweenNodes(double spacing) {
	}

	public void setConstantVerticalSpacingBetweenNodes(double spacing) {
	}

	public void setHorizontalSpacingBetweenEdges(double spacing) {
	}

	public void setVerticalSpacingBetweenEdges(double spacing) {
	}
}
