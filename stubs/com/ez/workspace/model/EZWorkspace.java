// Stand-in for the host's workspace: creates analysis jobs through their (EZEntityID) constructor.
package com.ez.workspace.model;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;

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
}
