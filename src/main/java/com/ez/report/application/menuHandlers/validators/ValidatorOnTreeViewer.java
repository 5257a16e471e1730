package com.ez.report.application.menuHandlers.validators;

import com.ez.report.application.menuHandlers.MenuValidator;

import java.util.Map;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * Menu Validator class based on a TreeViewer.
 */
public abstract class ValidatorOnTreeViewer implements MenuValidator {

	// the treeViewer that hosts the menu on which this validator is applied
	public TreeViewer parentTreeViewer;

	public Map myReportsMap;
}
