package com.ez.report.generation.common.ui;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.AbstractSharedAnalysis;

/**
 * Base of the report analyses: its id carries a {@link ReportIDSegment} pointing back to it.
 */
public abstract class ReportAnalysis extends AbstractSharedAnalysis {

	public ReportAnalysis() {
		id = new EZEntityID(new ReportIDSegment(this));
	}
}
