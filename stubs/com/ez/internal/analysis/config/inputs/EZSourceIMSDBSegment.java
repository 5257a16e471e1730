// Stand-in for the host's IMS segment input (its id carries an EZSourceIMSDBSegmentIDSg).
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

public class EZSourceIMSDBSegment extends EZObjectType {

	public EZSourceIMSDBSegment(String name, EZEntityID entID) {
		super(name, entID);
	}
}
