// Stand-in for the host's SQL field segment of an entity id: the field and its table.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceSQLFieldTableIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String tableName;
	private final String fieldName;
	private final Integer fieldId;

	public EZSourceSQLFieldTableIDSg(String tableName, String fieldName, Integer fieldId) {
		this.tableName = tableName;
		this.fieldName = fieldName;
		this.fieldId = fieldId;
	}

	public String getSQLTableName() {
		return tableName;
	}

	public String getSQLFieldName() {
		return fieldName;
	}

	public Integer getFieldId() {
		return fieldId;
	}
}
