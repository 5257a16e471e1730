/*
 * Names one application by its project and application name, as an item of the selection lists:
 * the list shows the application name and the type column the project. Equality and hash use both
 * names, so two applications of the same name in different projects are different items.
 */
package com.ez.report.application.utils;

import com.ez.common.ui.listselection.Listable;

import java.io.Serializable;
import java.util.Objects;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * An application of a project, chosen as input of a report on several applications (shared resources).
 */
public class ProjectApplicationInput implements Listable, Serializable {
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
		// Example: project "P1" and application "A1" give "P1/A1"; toString returns the same text.
		return projectName + "/" + applicationName;
	}

	public String getListableName() {
		return applicationName;
	}

	/**
	 * @return the project name (shown in the type column)
	 */
	public String getTypeText() {
		return projectName;
	}

	/**
	 * No type code, so a set type filter hides these items.
	 */
	public Integer getTypeCode() {
		return null;
	}

	public ImageDescriptor getTypeImageDescriptor() {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// Both names compared with Objects.equals, so null names are allowed.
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
