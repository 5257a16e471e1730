// Plain stand-in for the Tom Sawyer class TSEAllOptionsServiceInputData (commercial library, not available).
package com.tomsawyer.interactive.service;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;

/**
 * The input of a layout run: the graph manager and the layout options set by the tailors.
 */
public class TSEAllOptionsServiceInputData {

	private final TSEGraphManager graphManager;

	public TSEAllOptionsServiceInputData(TSEGraphManager graphManager) {
		this.graphManager = graphManager;
	}
}
