// Plain stand-in for the Tom Sawyer class TSConstRect (commercial library, not available).
package com.tomsawyer.drawing.geometry.shared;

/**
 * An immutable rectangle (the bounds of a graph).
 */
public class TSConstRect {

	private final double width;

	private final double height;

	public TSConstRect(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}
}
