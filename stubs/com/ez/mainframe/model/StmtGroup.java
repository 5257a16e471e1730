// Stand-in for the host's group of statement types (a node of the statement-types tree of the settings dialogs).
package com.ez.mainframe.model;

import java.util.Set;
import java.util.TreeSet;

public class StmtGroup {
	private final Integer id;
	private final String name;
	private final String parent;
	private String displayName;
	private final Set<StmtType> types = new TreeSet<StmtType>();

	public StmtGroup(Integer id, String name, String parent) {
		this.id = id;
		this.name = name;
		this.parent = parent;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** @return the id of the parent group, as text */
	public String getParent() {
		return parent;
	}

	public Set<StmtType> getTypes() {
		return types;
	}

	public void addType(StmtType type) {
		types.add(type);
	}

	public StmtType getType(StmtType type) {
		return types.contains(type) ? type : null;
	}

	/** @return the ids of the subgroups; the groups here hold their types themselves */
	public Set<Integer> getSubgroups() {
		return null;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String toString() {
		return displayName != null ? displayName : name;
	}
}
