// Stand-in for the host's JCL job input (its id carries an EZSourceJobIDSg).
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

public class EZJobInputType extends EZObjectType {

	public EZJobInputType(String name, EZEntityID entID) {
		super(name, entID);
	}
}
