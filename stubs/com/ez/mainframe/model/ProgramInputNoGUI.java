// Stand-in for the host's program input: a program with its type code, id, applications and, for an assembler
// program, the ids of its children.
package com.ez.mainframe.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProgramInputNoGUI extends MultiAppInputNoGUI {
	private static final long serialVersionUID = 1L;
	private List<Integer> childrenIDs;
	private String ancestorName;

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

	/**
	 * @return the program that includes this one (its ancestor in the repository), null for none
	 */
	public String getAncestorName() {
		return ancestorName;
	}

	public void setAncestorName(String ancestorName) {
		this.ancestorName = ancestorName;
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
