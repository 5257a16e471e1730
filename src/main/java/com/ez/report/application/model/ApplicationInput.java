/*
 * An application chosen as report input in wizard lists, compared by name without regard to case
 * and without regard to its resource id.
 */
package com.ez.report.application.model;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.model.ApplicationInputNoGUI;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * An application of the project chosen as report input in a wizard.
 */
public class ApplicationInput extends ApplicationInputNoGUI implements Listable {
	private static final long serialVersionUID = 1L;

	public ApplicationInput(String name, Integer resourceID) {
		super(name, resourceID);
	}

	public String getTypeText() {
		return null;
	}

	public ImageDescriptor getTypeImageDescriptor() {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// String.valueOf turns a null name into the text "null", so two null names are equal.
		return obj instanceof ApplicationInput && String.valueOf(name).equalsIgnoreCase(String.valueOf(((ApplicationInput) obj).name));
	}

	@Override
	public int hashCode() {
		// Upper-casing keeps hashing consistent with the case-insensitive equals, so "App" and
		// "APP" land in the same bucket.
		return String.valueOf(name).toUpperCase().hashCode();
	}
}
