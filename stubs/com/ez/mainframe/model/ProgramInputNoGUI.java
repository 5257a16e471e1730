// Stand-in for the host's program input: a program with its type code, id, applications and, for an assembler
// program, the ids of its children.
package com.ez.mainframe.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class ProgramInputNoGUI extends BaseMainframeResourceInput {
	private static final long serialVersionUID = 1L;
	private Set<String> applications;
	private List<Integer> childrenIDs;

	public ProgramInputNoGUI(String name) {
		this(name, null, null);
	}

	public ProgramInputNoGUI(String name, Integer typeCode, Integer resourceID) {
		super(name, typeCode, resourceID);
	}

	/**
	 * @return the repository id of the program
	 */
	public Integer getProgramID() {
		return resourceID;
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

	public Collection<Integer> getChildrenIDs() {
		return childrenIDs;
	}

	public void addChildId(String childId) {
		if (childrenIDs == null) {
			childrenIDs = new ArrayList<Integer>();
		}
		childrenIDs.add(Integer.valueOf(childId));
	}
}
