package com.ez.report.application.menuHandlers.validators;

import com.ez.report.application.menuHandlers.MenuValidator;

import org.eclipse.swt.widgets.Table;

/**
 * Menu Validator class based on a Table.
 */
public abstract class ValidatorOnTable implements MenuValidator {

	// the table that hosts the menu on which this validator is applied
	public Table parentTable;

}
