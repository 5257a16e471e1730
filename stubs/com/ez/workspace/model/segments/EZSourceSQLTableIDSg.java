// Stand-in for the host's SQL table segment of an entity id.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceSQLTableIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String tableName;

	public EZSourceSQLTableIDSg(String tableName) {
		this.tableName = tableName;
	}

	public String getSQLTableName() {
		return tableName;
	}
}
