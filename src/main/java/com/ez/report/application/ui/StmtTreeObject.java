package com.ez.report.application.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the statement-groups tree of the settings dialogs: a group's display name and the group's id.
 */
public class StmtTreeObject {
	private final String name;
	private String stmtId;
	private StmtTreeObject parent;
	private final List<StmtTreeObject> children = new ArrayList<StmtTreeObject>();

	public StmtTreeObject(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getStmtId() {
		return stmtId;
	}

	public void setStmtId(String stmtId) {
		this.stmtId = stmtId;
	}

	public StmtTreeObject getParent() {
		return parent;
	}

	public void setParent(StmtTreeObject parent) {
		this.parent = parent;
	}

	public void addChild(StmtTreeObject child) {
		children.add(child);
	}

	public List<StmtTreeObject> getChildren() {
		return children;
	}

	@Override
	public String toString() {
		return name;
	}
}
