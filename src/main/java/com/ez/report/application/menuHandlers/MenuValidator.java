/*
 * Lets a menu entry decide whether it is shown and whether it is enabled.
 */
package com.ez.report.application.menuHandlers;

public interface MenuValidator {

	public boolean canShow();

	public boolean isEnabled();

}
