package com.ez.report.application.reports.all;

import org.jfree.chart.axis.NumberAxis;

/**
 * Number axis of the call-chain distribution chart.
 */
public class EZNumberAxis extends NumberAxis {
	private static final long serialVersionUID = 1L;

	public EZNumberAxis(String label) {
		super(label);
	}
}
