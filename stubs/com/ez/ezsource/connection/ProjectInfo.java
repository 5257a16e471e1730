// Stand-in for the host product's connection-level ProjectInfo: engine, name, environment and database kinds
// of the project a connection is opened on (not to be confused with com.ez.mainframe.model.ProjectInfo).
package com.ez.ezsource.connection;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

public class ProjectInfo {

	private final String projectName;
	private final ServerType dbEngine;
	private final String environment;
	private final Collection<String> dbTypes;
	private final boolean umcdb;

	/**
	 * @param projectName the project name
	 * @param dbEngine the repository engine
	 * @param environment the mainframe environment, e.g. "mvs" or "vme"
	 * @param dbTypes the database kinds found in the project's sources, e.g. "DB2", "IMS", "IDMSX"
	 * @param umcdb whether the project is a UCMDB project
	 */
	public ProjectInfo(String projectName, ServerType dbEngine, String environment, Collection<String> dbTypes,
			boolean umcdb) {
		this.projectName = projectName;
		this.dbEngine = dbEngine;
		this.environment = environment;
		this.dbTypes = dbTypes == null ? Collections.<String>emptySet()
				: Collections.unmodifiableSet(new LinkedHashSet<String>(dbTypes));
		this.umcdb = umcdb;
	}

	public String getProjectName() {
		return projectName;
	}

	public ServerType getDbEngine() {
		return dbEngine;
	}

	public String getEnvironment() {
		return environment;
	}

	public Collection<String> getDbTypes() {
		return dbTypes;
	}

	public boolean isUMCDB() {
		return umcdb;
	}

	@Override
	public String toString() {
		return "ProjectInfo[" + projectName + ", " + dbEngine + ", " + environment + ", " + dbTypes + ", ucmdb="
				+ umcdb + "]";
	}
}
