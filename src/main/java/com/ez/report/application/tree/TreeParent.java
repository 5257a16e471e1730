package com.ez.report.application.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A report in the reports tree, with its settings files as children.
 */
public class TreeParent extends TreeObject {
	private final List<TreeObject> children = new ArrayList<TreeObject>();
	/** number of the report in the reports repository */
	private String indicatorReport;

	public TreeParent(String name) {
		super(name);
	}

	public TreeParent(String name, String indicatorReport) {
		this(name);
		this.indicatorReport = indicatorReport;
	}

	public void addChild(TreeObject child) {
		children.add(child);
		child.setParent(this);
	}

	public void removeChild(TreeObject child) {
		children.remove(child);
		child.setParent(null);
	}

	public TreeObject[] getChildren() {
		return children.toArray(new TreeObject[children.size()]);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public String getIndicatorReport() {
		return indicatorReport;
	}
}
