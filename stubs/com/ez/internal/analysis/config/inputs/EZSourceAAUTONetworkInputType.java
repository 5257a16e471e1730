// Stand-in for the host's AAuto network input (its id carries an AAUTONetworkIDSg).
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

public class EZSourceAAUTONetworkInputType extends EZObjectType {

	public EZSourceAAUTONetworkInputType(String name, EZEntityID entID) {
		super(name, entID);
	}
}
