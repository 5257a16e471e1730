// Stand-in for the host's DBI table segment of an entity id: table id and name.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceDBIIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Integer tableID;
	private final String resourceName;

	public EZSourceDBIIDSg(Integer tableID, String resourceName) {
		this.tableID = tableID;
		this.resourceName = resourceName;
	}

	public Integer getTableID() {
		return tableID;
	}

	public String getResourceName() {
		return resourceName;
	}
}
