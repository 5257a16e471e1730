// Stand-in for the host's JCL job input: the job's name, its source member and its repository id.
package com.ez.mainframe.model;

public class JobInputNoGUI extends BaseMainframeResourceInput {
	private static final long serialVersionUID = 1L;
	/** type code of a JCL job (as Programs/pj_file type 5) */
	public static final int JOB_TYPE = 5;
	private final String memberName;
	private final String jobID;

	public JobInputNoGUI(String name, String memberName, String jobID) {
		super(name, JOB_TYPE, parseId(jobID));
		this.memberName = memberName;
		this.jobID = jobID;
	}

	private static Integer parseId(String id) {
		try {
			return id == null ? null : Integer.valueOf(id.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public String getJobName() {
		return name;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getJobID() {
		return jobID;
	}
}
