/*
 * Always shows its menu item and enables it only when the tree viewer's selection is non-null and
 * non-empty, logging that selection at debug level on each check.
 */
package com.ez.report.application.menuHandlers.validators;

import org.eclipse.jface.viewers.ISelection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsSelectedValidator extends ValidatorOnTreeViewer {

	protected static final Logger L = LoggerFactory.getLogger(IsSelectedValidator.class);


	@Override
	public boolean canShow() {
		return true;
	}


	@Override
	public boolean isEnabled() {
		ISelection selection = parentTreeViewer.getSelection();
		L.debug("{}", selection);
		if (selection != null && !selection.isEmpty()) {
				return true;
		}
		return false;
	}

}
