/*
 * A selectable file entry whose displayed name falls back to a configurable placeholder when its
 * own name is empty.
 */
package com.ez.report.application.ezreport.reports.wu.filesvsscl;

import com.ez.report.application.model.ProgramInput;

public class FileInput extends ProgramInput {
	private String defaultName;

	public FileInput(String name) {
		super(name);
	}

	@Override
	public String toString() {
		super.toString();
		return super.toString();
	}
	
	/**
	 * Returns the placeholder, null until setDefaultEmptyName is called, for an empty name; e.g.
	 * name "" with placeholder "[empty]" lists as "[empty]".
	 */
	@Override
	public String getListableName() {
		String listableName = super.getName();
		return listableName.isEmpty() ? defaultName : listableName;
	}

	public void setDefaultEmptyName(String defaultEmptyName) {
		defaultName = defaultEmptyName;
	}

	
	private static final long serialVersionUID = 1L;
	
	
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Acme Software\n" +
		"5737-B16\n" +
		"© Copyright Acme Software 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
}
