// Stand-in for the host's base of a mainframe resource chosen as report input.
package com.ez.mainframe.model;

import com.ez.common.model.BaseResourceInput;

public class BaseMainframeResourceInput extends BaseResourceInput {
	private static final long serialVersionUID = 1L;

	public BaseMainframeResourceInput(String name, Integer type) {
		super(name, type);
	}

	public BaseMainframeResourceInput(String name, Integer type, Integer resourceID) {
		super(name, type, resourceID);
	}
}
