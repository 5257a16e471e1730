// Plain stand-in for the Tom Sawyer class TSApplyLayoutResults (commercial library, not available): applies nothing.
package com.tomsawyer.service.layout.client;

import com.tomsawyer.interactive.service.TSEAllOptionsServiceInputData;
import com.tomsawyer.service.TSServiceOutputData;

/**
 * Applies layout results to the graph; there are none here, so {@link #apply} does nothing.
 */
public class TSApplyLayoutResults {

	public TSApplyLayoutResults() {
	}

	public void apply(TSEAllOptionsServiceInputData inputData, TSServiceOutputData outputData) {
		// no layout results
	}
}
