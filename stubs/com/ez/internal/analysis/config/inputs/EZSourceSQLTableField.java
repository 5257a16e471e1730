// Stand-in for the host's SQL table field input (its id carries the segments of the SQL table field).
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

public class EZSourceSQLTableField extends EZObjectType {

	public EZSourceSQLTableField(String name, EZEntityID entID) {
		super(name, entID);
	}
}
