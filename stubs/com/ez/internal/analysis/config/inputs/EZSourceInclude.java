// Stand-in for the host's include input (its id carries the segments of the include).
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

public class EZSourceInclude extends EZObjectType {

	public EZSourceInclude(String name, EZEntityID entID) {
		super(name, entID);
	}
}
