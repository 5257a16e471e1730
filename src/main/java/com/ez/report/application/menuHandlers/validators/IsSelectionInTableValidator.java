/*
 * Always shows its menu item and enables it only while the table has at least one selected row,
 * using the selection count without reading the rows.
 */
package com.ez.report.application.menuHandlers.validators;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsSelectionInTableValidator extends ValidatorOnTable {

	protected static final Logger L = LoggerFactory.getLogger(IsSelectionInTableValidator.class);

	@Override
	public boolean canShow() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		int selCount = parentTable.getSelectionCount();
		if (selCount == 0) {
			return false;
		}
		return true;
	}
}
