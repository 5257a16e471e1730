// Stand-in for the host's availability manager: tells whether a report section applies to a project, from the
// database technologies and the environment of the project.
package com.ez.mainframe.selection;

import com.ez.ezsource.connection.ProjectInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Manager {
	private static final Manager INSTANCE = new Manager();
	/** summary report sections that need a database technology */
	private static final Map<String, String> SUMMARY_SECTION_TECHNOLOGY = new HashMap<String, String>();
	static {
		SUMMARY_SECTION_TECHNOLOGY.put("1", "IDMS");
		SUMMARY_SECTION_TECHNOLOGY.put("2", "IDMS");
		SUMMARY_SECTION_TECHNOLOGY.put("3", "DB2");
		SUMMARY_SECTION_TECHNOLOGY.put("6", "DATACOM");
		SUMMARY_SECTION_TECHNOLOGY.put("7", "IMS");
	}

	public static Manager getInstance() {
		return INSTANCE;
	}

	public boolean checkAvailability(ProjectInfo pInfo, String selection, String item) {
		if (pInfo == null) {
			return false;
		}
		String technology = "summReport".equals(selection) ? SUMMARY_SECTION_TECHNOLOGY.get(item) : null;
		return technology == null || pInfo.getDbTypes().contains(technology);
	}

	public boolean checkAvailability(ProjectInfo pInfo, Properties parameters) {
		String env = parameters.getProperty("env");
		return pInfo != null && (env == null || env.equalsIgnoreCase(pInfo.getEnvironment()));
	}
}
