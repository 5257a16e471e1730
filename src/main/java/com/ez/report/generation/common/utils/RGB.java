package com.ez.report.generation.common.utils;

import java.io.Serializable;

/**
 * A colour of a report (red, green, blue), independent of SWT so that report models can hold it.
 */
public class RGB implements Serializable {
	private static final long serialVersionUID = 1L;

	public final int red;
	public final int green;
	public final int blue;

	public RGB(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
