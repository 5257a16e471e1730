// Stand-in for the host's IMS database input: properties "IMSDB_DATABASE_ID" and "IMSDB_DATABASE_TYPE".
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

public class EZSourceIMSDatabase extends EZObjectType {

	public EZSourceIMSDatabase(String name, EZEntityID entID) {
		super(name, entID);
	}
}
