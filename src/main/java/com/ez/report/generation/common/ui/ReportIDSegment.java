package com.ez.report.generation.common.ui;

import java.io.Serializable;

/**
 * Segment of an analysis id that points back to the report analysis, so that its job finds it.
 */
public class ReportIDSegment implements Serializable {
	private static final long serialVersionUID = 1L;
	private final transient ReportAnalysis analysis;

	public ReportIDSegment(ReportAnalysis analysis) {
		this.analysis = analysis;
	}

	public ReportAnalysis getAnalysis() {
		return analysis;
	}
}
