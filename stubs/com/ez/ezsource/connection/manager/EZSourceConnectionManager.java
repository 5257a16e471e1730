// Stand-in for the host product's EZSourceConnectionManager: hands out connections on the current project
// (default "SAMPLE"; the launcher may choose another one) and releases them.
package com.ez.ezsource.connection.manager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ez.ezsource.connection.EZSourceConnection;

public final class EZSourceConnectionManager {

	private static final Logger L = LoggerFactory.getLogger(EZSourceConnectionManager.class);

	private static volatile String currentProject = "SAMPLE";

	private EZSourceConnectionManager() {
	}

	/**
	 * @return a new, open connection on the current project; give it back with {@link #release(EZSourceConnection)}
	 */
	public static EZSourceConnection getCurrent() {
		EZSourceConnection conn = new EZSourceConnection(currentProject);
		conn.openConnection();
		return conn;
	}

	/**
	 * Closes a connection obtained from {@link #getCurrent()}.
	 */
	public static void release(EZSourceConnection conn) {
		if (conn == null) {
			return;
		}
		try {
			conn.closeConnection();
		} catch (RuntimeException e) {
			L.warn("cannot release {}", conn, e);
		}
	}

	public static void setCurrentProject(String project) {
		if (project == null || project.trim().isEmpty()) {
			throw new IllegalArgumentException("project name required");
		}
		L.info("current project: {}", project.trim());
		currentProject = project.trim();
	}

	public static String getCurrentProject() {
		return currentProject;
	}
}
