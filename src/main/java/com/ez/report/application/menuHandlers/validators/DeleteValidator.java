/*
 * Shows the delete action only when the tree viewer has a selection whose first element is not a
 * TreeParent, and keeps it enabled whenever it is shown.
 */
package com.ez.report.application.menuHandlers.validators;

import com.ez.report.application.tree.TreeParent;

import org.eclipse.jface.viewers.TreeSelection;

public class DeleteValidator extends ValidatorOnTreeViewer {

	@Override
	public boolean canShow() {
		boolean ret = true;
		 // The cast expects the viewer to return a TreeSelection.
		 TreeSelection sel = (TreeSelection) parentTreeViewer.getSelection();
		if (sel.isEmpty()) {
				ret = false;
		}
		
		Object obj = sel.getFirstElement();
		//not shown for a TreeParent selection
		if (ret && obj instanceof TreeParent) {
				ret = false;
		}

		return ret;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

}
