// Stand-in for the host's dataset input (its id carries an EZSourceDatasetIDSg).
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

public class EZSourceDataset extends EZObjectType {

	public EZSourceDataset(String name, EZEntityID entID) {
		super(name, entID);
	}
}
