// Stand-in for the host's workspace: creates analysis jobs through their (EZEntityID) constructor; no go-to-source
// contributors are installed.
package com.ez.workspace.model;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.gotosource.IGoToSourceService;

import java.util.Collection;
import java.util.Collections;

public class EZWorkspace {
	private static final EZWorkspace INSTANCE = new EZWorkspace();

	public static EZWorkspace getInstance() {
		return INSTANCE;
	}

	public <T extends AbstractAnalysisJob> T getJob(EZEntityID id, Class<T> jobClass) {
		try {
			return jobClass.getConstructor(EZEntityID.class).newInstance(id);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create job " + jobClass.getName(), e);
		}
	}

	/**
	 * @return the installed go-to-source services (source control extensions): none in the stand-in
	 */
	public Collection<IGoToSourceService> getViewSourceContributors() {
		return Collections.emptyList();
	}
}
