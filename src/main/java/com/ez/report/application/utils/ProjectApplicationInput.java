package com.ez.report.application.utils;

import java.io.Serializable;
import java.util.Objects;

/**
 * An application of a project, chosen as input of a report on several applications (shared resources).
 */
public class ProjectApplicationInput implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String projectName;
	private final String applicationName;

	public ProjectApplicationInput(String projectName, String applicationName) {
		this.projectName = projectName;
		this.applicationName = applicationName;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * @return "project/application"
	 */
	public String getDisplayName() {
		return projectName + "/" + applicationName;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ProjectApplicationInput && Objects.equals(projectName, ((ProjectApplicationInput) obj).projectName)
				&& Objects.equals(applicationName, ((ProjectApplicationInput) obj).applicationName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(projectName, applicationName);
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
