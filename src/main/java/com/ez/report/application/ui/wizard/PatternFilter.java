package com.ez.report.application.ui.wizard;

/**
 * Decides whether an item of a wizard list matches the filter text the user typed.
 */
public interface PatternFilter {

	/**
	 * @param target the text of the item
	 * @param filter the filter text (not empty)
	 * @return true when the item is to be shown
	 */
	boolean complies(String target, String filter);
}
