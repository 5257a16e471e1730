// Stand-in for the host's variable input (its id carries the segments of the variable).
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

public class EZSourceVariable extends EZObjectType {

	public EZSourceVariable(String name, EZEntityID entID) {
		super(name, entID);
	}
}
