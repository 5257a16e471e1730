/*
 * Restricts a generated-reports table action to exactly one selected row. When
 * setVerifyConditionFromSuper(true) has been called beforehand, the inherited project and
 * selection checks are also applied.
 */
package com.ez.report.application.menuHandlers.validators;

import org.eclipse.swt.widgets.TableItem;

public class MultiSelectionValidator extends GeneratedReportsTableValidator {

	boolean verifyConditionFromSuper;

	
	@Override
	public boolean canShow() {
		boolean ret = true;
		if (verifyConditionFromSuper) {
			ret = super.canShow();
		}
		TableItem[] titems = parentTable.getSelection();
		// A selection of zero rows, or of two or more, hides the item even when the inherited
		// check passed.
		if (titems != null && (titems.length < 1 || titems.length > 1)) {
			ret = false;
		}
		return ret;
	}

	@Override
	public boolean isEnabled() {
		boolean ret = true;
		if (verifyConditionFromSuper) {
			ret = super.isEnabled();
		}

		TableItem[] titems = parentTable.getSelection();
		if (titems != null && (titems.length < 1 || titems.length > 1)) {
			ret = false;
		}

		return ret;
	}

	public void setVerifyConditionFromSuper(boolean verifyConditionFromSuper) {
		this.verifyConditionFromSuper = verifyConditionFromSuper;
	}

}
