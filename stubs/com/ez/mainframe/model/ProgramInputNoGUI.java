// Stand-in for the host's program input: a program with its type code, id, applications and, for an assembler
// program, the ids of its children.
package com.ez.mainframe.model;

import com.ez.internal.utils.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProgramInputNoGUI extends MultiAppInputNoGUI {
	private static final long serialVersionUID = 1L;
	private List<Integer> childrenIDs;
	private String ancestorName;
	private final List<Pair<String, String>> resDbIdInPrj = new ArrayList<Pair<String, String>>();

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

	/**
	 * @return where the resource is found: per owner (project or application) its repository description
	 *         "project##EZSRC##owner##EZSRC##id##EZSRC##type##EZSRC##path"
	 */
	public List<Pair<String, String>> getResDbIdInPrj() {
		return resDbIdInPrj;
	}

	public void addResDbIdInPrj(String owner, String description) {
		resDbIdInPrj.add(new Pair<String, String>(owner, description));
	}
}
