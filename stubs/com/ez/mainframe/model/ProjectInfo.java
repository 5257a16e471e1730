// Stand-in for the host's mainframe project description: the project's properties as a map
// (projectName, dbEngine, isUCMDB, environment, dbTypes).
package com.ez.mainframe.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProjectInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Map<String, Object> info;

	public ProjectInfo(Map<String, Object> info) {
		this.info = new HashMap<>(info);
	}

	public Map<String, Object> getInfo() {
		return info;
	}

	public String getProjectName() {
		return (String) info.get("projectName");
	}
}
