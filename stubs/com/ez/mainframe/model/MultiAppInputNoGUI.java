// Stand-in for the host's input of a resource that can belong to several applications.
package com.ez.mainframe.model;

import java.util.Set;

public class MultiAppInputNoGUI extends BaseMainframeResourceInput {
	private static final long serialVersionUID = 1L;
	private Set<String> applications;

	public MultiAppInputNoGUI(String name, Integer typeCode, Integer resourceID) {
		super(name, typeCode, resourceID);
	}

	public Set<String> getApplications() {
		return applications;
	}

	public void setApplications(Set<String> applications) {
		this.applications = applications;
	}

	public void setApplicationsName(Set<String> applications) {
		this.applications = applications;
	}
}
