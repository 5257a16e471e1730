package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.report.generation.common.datasource.ElementGroupInfo;

/**
 * A section of the impact report (the summary or the details): the lists printed in it, in order.
 */
public class VariableElement extends ElementGroupInfo {

	public VariableElement(String name) {
		super(name);
	}

	public void setSummaryAdded(boolean added) {
		this.hasSummaryAdded = added;
	}
}
