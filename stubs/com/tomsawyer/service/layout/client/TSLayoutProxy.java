// Plain stand-in for the Tom Sawyer class TSLayoutProxy (commercial library, not available): runs no layout.
package com.tomsawyer.service.layout.client;

import com.tomsawyer.interactive.service.TSEAllOptionsServiceInputData;
import com.tomsawyer.service.TSServiceOutputData;

/**
 * Layout service stand-in; there is no layout engine, so {@link #run} does nothing.
 */
public class TSLayoutProxy {

	public TSLayoutProxy() {
	}

	public void run(TSEAllOptionsServiceInputData inputData, TSServiceOutputData outputData) {
		// no layout engine
	}
}
