// Stand-in for the host's used/unused state of a statement type.
package com.ez.mainframe.model;

public class StmtState {
	private final StmtType type;
	private String defValue;
	private String value;

	public StmtState(StmtType type) {
		this.type = type;
	}

	public StmtType getType() {
		return type;
	}

	public String getDefValue() {
		return defValue;
	}

	public void setDefValue(String defValue) {
		this.defValue = defValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
