// Stand-in for the host's weight of a statement type.
package com.ez.mainframe.model;

public class StmtWeight {
	private final StmtType type;
	private Integer defValue;
	private Integer value;

	public StmtWeight(StmtType type) {
		this.type = type;
	}

	public StmtType getType() {
		return type;
	}

	public StmtType getStmtType() {
		return type;
	}

	public void restoreDefault() {
		value = defValue;
	}

	public Integer getDefValue() {
		return defValue;
	}

	public void setDefValue(Integer defValue) {
		this.defValue = defValue;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}
}
