// Stand-in for the host's project segment of an entity id.
package com.ez.workspace.model.segments;

import com.ez.mainframe.model.ProjectInfo;

import java.io.Serializable;

public class EZSourceProjectIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final ProjectInfo projectInfo;

	public EZSourceProjectIDSg(ProjectInfo projectInfo) {
		this.projectInfo = projectInfo;
	}

	public String getProjectName() {
		return projectInfo.getProjectName();
	}

	public ProjectInfo getProjectInfo() {
		return projectInfo;
	}
}
