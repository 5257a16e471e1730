package com.ez.report.application.ezreport.reports.codingrules;

import com.ez.common.model.BaseResourceInput;

/**
 * A resource a coding rule runs on: its name is the repository id the rule's input query gives.
 */
public class CSInput extends BaseResourceInput {

	private static final long serialVersionUID = 1L;

	private String listableName;

	public CSInput(String id) {
		super(id, null);
	}

	public void setListableName(String listableName) {
		this.listableName = listableName;
	}

	@Override
	public String getListableName() {
		return listableName != null ? listableName : getName();
	}

	@Override
	public String toString() {
		return getListableName();
	}
}
