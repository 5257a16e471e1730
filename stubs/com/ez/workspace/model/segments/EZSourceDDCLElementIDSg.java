// Stand-in for the host's DDCL element segment of an entity id: element id, name and DDCL type id.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceDDCLElementIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Integer id;
	private final String name;
	private final Integer type;

	public EZSourceDDCLElementIDSg(Integer id, String name, Integer type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Integer getType() {
		return type;
	}
}
