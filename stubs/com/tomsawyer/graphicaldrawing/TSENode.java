// Plain stand-in for the Tom Sawyer class TSENode (commercial library, not available).
package com.tomsawyer.graphicaldrawing;

/**
 * A node of a graph; the project only names the type.
 */
public class TSENode {

	public TSENode() {
	}
}
