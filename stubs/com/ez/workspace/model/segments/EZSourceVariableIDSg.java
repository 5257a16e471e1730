// Stand-in for the host's variable segment of an entity id: the variable's columns as the Variables table holds them.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceVariableIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String varId;
	private final String varLevel;
	private final String resourceName;
	private final String pic;
	private final boolean field;
	private final boolean filler;
	private final String varStartRow;
	private final String varFather;
	private final String varType;
	private final String varProgIdRef;
	private final String ancestor;

	public EZSourceVariableIDSg(String varId, String varLevel, String resourceName, String pic, boolean field, boolean filler,
			String varStartRow, String varFather, String varType, String varProgIdRef, String ancestor) {
		this.varId = varId;
		this.varLevel = varLevel;
		this.resourceName = resourceName;
		this.pic = pic;
		this.field = field;
		this.filler = filler;
		this.varStartRow = varStartRow;
		this.varFather = varFather;
		this.varType = varType;
		this.varProgIdRef = varProgIdRef;
		this.ancestor = ancestor;
	}

	public String getVarId() {
		return varId;
	}

	public String getVarLevel() {
		return varLevel;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getPic() {
		return pic;
	}

	public boolean isField() {
		return field;
	}

	public boolean isFiller() {
		return filler;
	}

	public String getVarStartRow() {
		return varStartRow;
	}

	public String getVarFather() {
		return varFather;
	}

	public String getVarType() {
		return varType;
	}

	public String getVarProgIdRef() {
		return varProgIdRef;
	}

	public String getAncestor() {
		return ancestor;
	}
}
