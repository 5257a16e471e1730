// Plain stand-in for the Tom Sawyer class TSServiceOutputData (commercial library, not available).
package com.tomsawyer.service;

/**
 * The output of a layout run; empty here.
 */
public class TSServiceOutputData {

	public TSServiceOutputData() {
	}
}
