// Stand-in for the host's analysis filter that offers an analysis for one mainframe project or for programs of it.
package com.ez.mainframe.filters;

import java.util.Collection;

public class SingleMainframeProjectOrExistingPrgsFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

	@Override
	protected boolean isAcceptedResourceInput(Object inpObj) {
		return false;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
		return isPrgInProject(inpObj, inputs);
	}
}
