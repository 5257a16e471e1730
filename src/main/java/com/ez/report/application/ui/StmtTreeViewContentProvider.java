/*
 * Hands a tree viewer the children of each StmtTreeObject; the input node itself is never shown,
 * its children become the top elements.
 */
package com.ez.report.application.ui;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content of the statement-groups tree: the children of a {@link StmtTreeObject}.
 */
public class StmtTreeViewContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		// Every element the viewer passes must be a StmtTreeObject, or the cast fails.
		return ((StmtTreeObject) parentElement).getChildren().toArray();
	}

	public Object getParent(Object element) {
		return ((StmtTreeObject) element).getParent();
	}

	public boolean hasChildren(Object element) {
		return !((StmtTreeObject) element).getChildren().isEmpty();
	}
}
