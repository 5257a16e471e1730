// Stand-in for the host's kind of link between two DDCL elements (runs, contains, displays, accesses, ...).
package com.ez.ddcl.callgraph;

public final class ComponentRelationship {
	private final String name;

	public ComponentRelationship(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ComponentRelationship && name.equals(((ComponentRelationship) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
