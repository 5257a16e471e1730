/*
 * Holds the settings of one menu item: its label, an optional image, whether a separator
 * accompanies it, the listener run on selection and a validator. The code that builds the menu
 * reads these values; this class only stores and returns them, with no checks.
 */
package com.ez.report.application.menuHandlers;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;

/*
 * Wrapper class for a menu item including the menu item properties and the selection listener attached to this item
 */
public class MenuEntry {
	/**
	 * Read through isWithSeparator, whose name differs from the setter's.
	 */
	private boolean separator;

	private String text;

	private SelectionListener selectionListener;

	private MenuValidator validator;
	
	private Image image;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public SelectionListener getSelectionListener() {
		return selectionListener;
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public MenuValidator getValidator() {
		return validator;
	}

	public void setValidator(MenuValidator validator) {
		this.validator = validator;
	}

	public boolean isWithSeparator() {
		return separator;
	}

	public void setSeparator(boolean separator) {
		this.separator = separator;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	
	
}
