// Stand-in for the host's base of a resource chosen as report input: name, type code and repository id.
package com.ez.common.model;

import java.io.Serializable;

public class BaseResourceInput implements Serializable, Comparable<Object> {
	private static final long serialVersionUID = 1L;
	protected String name;
	protected Integer type;
	protected Integer resourceID;
	protected Object odbRID;

	public BaseResourceInput(String name, Integer type) {
		this(name, type, null);
	}

	public BaseResourceInput(String name, Integer type, Integer resourceID) {
		this.name = name;
		this.type = type;
		this.resourceID = resourceID;
	}

	public String getName() {
		return name;
	}

	public Integer getTypeCode() {
		return type;
	}

	public Integer getResourceID() {
		return resourceID;
	}

	public void setResourceID(Integer resourceID) {
		this.resourceID = resourceID;
	}

	public String getListableName() {
		return name;
	}

	public int compareTo(Object o) {
		String other = o instanceof BaseResourceInput ? ((BaseResourceInput) o).name : String.valueOf(o);
		return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(name), String.valueOf(other));
	}

	@Override
	public String toString() {
		return name;
	}
}
