// Stand-in for the host's analysis filter that offers an analysis for exactly two selected mainframe projects (the
// compare reports).
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;

import java.util.Collection;

public class TwoMainframeProjectsFilter {

	@SuppressWarnings("rawtypes")
	public boolean checkAnalysisAvailability(Collection inputs) {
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
