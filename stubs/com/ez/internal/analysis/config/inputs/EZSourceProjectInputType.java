// Stand-in for the host's project input: carries the project's ProjectInfo as property "PROJECT_INFO".
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

public class EZSourceProjectInputType extends EZObjectType {

	public EZSourceProjectInputType(String name, EZEntityID entID) {
		super(name, entID);
	}
}
