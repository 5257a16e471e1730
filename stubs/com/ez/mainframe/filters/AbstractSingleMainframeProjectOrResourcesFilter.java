// Stand-in for the host's analysis filter base that offers an analysis for one mainframe project or for resources
// of one project that the subclass accepts.
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceInclude;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceVariableIDSg;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractSingleMainframeProjectOrResourcesFilter {

	@SuppressWarnings("rawtypes")
	public boolean checkAnalysisAvailability(Collection inputs) {
		if (inputs == null || inputs.isEmpty()) {
			return false;
		}
		if (inputs.iterator().next() instanceof EZSourceProjectInputType) {
			return inputs.size() == 1;
		}
		return checkResources(inputs);
	}

	@SuppressWarnings("rawtypes")
	protected boolean checkResources(Collection inputs) {
		Set<String> projects = new HashSet<String>();
		for (Object input : inputs) {
			if (!(input instanceof EZObjectType)) {
				return false;
			}
			EZSourceProjectIDSg prj = ((EZObjectType) input).getEntID().getSegment(EZSourceProjectIDSg.class);
			if (prj != null) {
				projects.add(prj.getProjectName());
			}
			if (!isAcceptedResourceInput(input) && !isAcceptedPrgInput(input, inputs)) {
				return false;
			}
		}
		return projects.size() <= 1;
	}

	protected boolean isIncludeInProject(Object inpObj) {
		return inpObj instanceof EZSourceInclude;
	}

	@SuppressWarnings("rawtypes")
	protected boolean isPrgInProject(Object inpObj, Collection inputs) {
		if (!(inpObj instanceof EZObjectType) || inpObj instanceof EZSourceInclude) {
			return false;
		}
		EZObjectType o = (EZObjectType) inpObj;
		return o.getEntID().getSegment(EZSourceProgramIDSg.class) != null && o.getEntID().getSegment(EZSourceVariableIDSg.class) == null;
	}

	protected abstract boolean isAcceptedResourceInput(Object inpObj);

	@SuppressWarnings("rawtypes")
	protected abstract boolean isAcceptedPrgInput(Object inpObj, Collection inputs);
}
