// Stand-in for the host's converter from a mainframe project's property map to the repository's project info.
package com.ez.workspace;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.ServerType;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class ProjectInfoConverter {

	@SuppressWarnings("unchecked")
	public static ProjectInfo convert(Map<String, Object> info) {
		if (info == null) {
			return null;
		}
		Object engine = info.get("dbEngine");
		ServerType dbEngine = engine instanceof ServerType ? (ServerType) engine
				: engine != null ? ServerType.valueOf(engine.toString()) : ServerType.SqlServer;
		Object dbTypes = info.get("dbTypes");
		return new ProjectInfo((String) info.get("projectName"), dbEngine,
				info.get("environment") != null ? info.get("environment").toString() : "mvs",
				dbTypes instanceof Collection ? (Collection<String>) dbTypes : Collections.<String>emptyList(),
				Boolean.TRUE.equals(info.get("isUCMDB")));
	}
}
