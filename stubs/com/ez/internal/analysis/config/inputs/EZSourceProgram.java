// Stand-in for the host's program input: a program selected in the host's browser.
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

public class EZSourceProgram extends EZObjectType {

	public EZSourceProgram(String name, EZEntityID entID) {
		super(name, entID);
	}
}
