/*
 * Feeds a JFace tree viewer with Rule objects. The input List supplies the top-level elements
 * unchanged. Each group's children are returned sorted by name, and a child group is left out when
 * no non-group rule exists anywhere beneath it. hasChildren and getChildren use the same recursive
 * test, so a node shows as expandable exactly when getChildren would return something. getParent
 * returns null, so the viewer cannot walk upward from an element.
 */
package com.ez.report.application.ezreport.reports.codingrules.ui;

import com.ez.codingrules.Rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/** 
 * Input : List containing Rules objects
 *
 */
public class EZTreeContentProvider implements ITreeContentProvider {
	
	public static final String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of Example Vendor" + "\n" + "5737-B16" + "\n"
			+ "\u00a9 Copyright Example Vendor 2003, 2018." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor." + "\n\n";

	private Object input = null;
	/**
	 * Orders rules by name with case-sensitive String.compareTo, so uppercase names sort before
	 * lowercase ones.
	 */
	private Comparator<Rule> ruleComparator = new Comparator<Rule>() {
		@Override
		public int compare(Rule o1, Rule o2) {
			return o1.getName().compareTo(o2.getName());
		}
	};


	@Override
	public Object[] getChildren(Object parentElement) {
		ArrayList<Rule> list = new ArrayList<Rule>();

		if (parentElement instanceof Rule) {
			Rule rule = (Rule) parentElement;

			if (rule.isGroup()) {
				Set<Rule> children = rule.getChildren();

				if (children != null && children.size() > 0) {
					
					for (Rule child : children) {
						// Drops a child group unless some rule below it is a non-group rule; for
						// example, a group whose only child is an empty group is skipped.
						if (child.isGroup() && !hasVisibleChildren(child)) {
							continue;
						}
						list.add(child);
					}
				}
			}

		}

		// For a non-Rule or non-group parent the list stays empty, and an empty array is returned.
		Collections.sort(list, ruleComparator);

		return list.toArray();

	}


	@Override
	public Object getParent(Object element) {
		return null;
	}

	/**
	 * This method searches for children. For a group it checks if there are any non-group children or if it has group children
	 * then those group children should have non-group children.
	 */
	@Override
	public boolean hasChildren(Object element) {
		boolean hasChildren = false;

		if (element instanceof Rule) {
			Rule rule = (Rule) element;
			hasChildren = hasVisibleChildren(rule);
		}

		return hasChildren;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.input = newInput;

	}

	@Override
	public Object[] getElements(Object inputElement) {
		this.input = inputElement;
		Object[] ret = null;

		// Top-level elements are neither filtered nor sorted, and any input that is not a List
		// yields null.
		if (inputElement != null && inputElement instanceof List) {
			List list = (List) inputElement;
			return list.toArray();
		}

		return ret;
	}



	// A group is visible when at least one of its descendants is a non-group rule.
	private boolean hasVisibleChildren(Rule parent) {
		Set<Rule> children = parent.getChildren();
		// A non-group or childless rule fails at once. Otherwise the loop stops at the first child
		// that is a non-group rule or a visible group; for children [empty group B, rule C], B
		// gives false and C gives true.
		boolean ret = parent.isGroup() && children != null && children.size() > 0;

		if (ret) {
			
			for (Rule child : children) {
				ret = child.isGroup() ? hasVisibleChildren(child) : true;
				
				if (ret) {
					break;
				}
			}
			
		}

		return ret;
	}

}
