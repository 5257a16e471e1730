// Stand-in for the host's JCL job segment of an entity id: job id, job name and source member.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceJobIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Integer jobId;
	private final String jobName;
	private final String memberName;

	public EZSourceJobIDSg(Integer jobId, String jobName, String memberName) {
		this.jobId = jobId;
		this.jobName = jobName;
		this.memberName = memberName;
	}

	public Integer getJobId() {
		return jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public String getMemberName() {
		return memberName;
	}
}
