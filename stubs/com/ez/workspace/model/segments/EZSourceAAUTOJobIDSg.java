// Stand-in for the host's AAuto job segment of an entity id: job id and name.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceAAUTOJobIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Integer jobId;
	private final String resourceName;

	public EZSourceAAUTOJobIDSg(Integer jobId, String resourceName) {
		this.jobId = jobId;
		this.resourceName = resourceName;
	}

	public Integer getJobId() {
		return jobId;
	}

	public String getResourceName() {
		return resourceName;
	}
}
