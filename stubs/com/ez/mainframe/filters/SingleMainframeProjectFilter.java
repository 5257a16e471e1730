// Stand-in for the host's analysis filter that offers an analysis for exactly one selected mainframe project.
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;

import java.util.Collection;

public class SingleMainframeProjectFilter {

	@SuppressWarnings("rawtypes")
	public boolean checkAnalysisAvailability(Collection inputs) {
		return inputs != null && inputs.size() == 1 && inputs.iterator().next() instanceof EZSourceProjectInputType;
	}
}
