/*
 * Accepts an input collection only when it holds exactly two elements and each one is an
 * EZSourceProjectInputType.
 */
package com.ez.report.application.filters;

import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;

import java.util.Collection;

/**
 * Filter for two mainframe projects.
 */
public class TwoMainframeProjectFilter {

	@SuppressWarnings("rawtypes")
	public boolean checkAnalysisAvailability(Collection inputs) {
		// A null collection, or any size other than two, is rejected before the types are checked.
		if (inputs == null || inputs.size() != 2) {
			return false;
		}
		for (Object input : inputs) {
			if (!(input instanceof EZSourceProjectInputType)) {
				return false;
			}
		}
		return true;
	}
}
