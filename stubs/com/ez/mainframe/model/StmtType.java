// Stand-in for the host's statement type (from the repository's Statements table) with its weight and state.
package com.ez.mainframe.model;

public class StmtType implements Comparable<StmtType> {
	private final Integer id;
	private final String description;
	private StmtWeight weight;
	private StmtState state;

	public StmtType(Integer id, String description) {
		this.id = id;
		this.description = description;
	}

	public Integer getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return description;
	}

	public int compareTo(StmtType other) {
		return description.compareToIgnoreCase(other.description) != 0 ? description.compareToIgnoreCase(other.description)
				: id.compareTo(other.id);
	}

	public StmtWeight getObj() {
		return weight;
	}

	public void setWeight(StmtWeight weight) {
		this.weight = weight;
	}

	public StmtState getState() {
		return state;
	}

	public void setState(StmtState state) {
		this.state = state;
	}
}
