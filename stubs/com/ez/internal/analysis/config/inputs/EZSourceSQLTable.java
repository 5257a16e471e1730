// Stand-in for the host's SQL table input (its id carries the segments of the SQL table).
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

public class EZSourceSQLTable extends EZObjectType {

	public EZSourceSQLTable(String name, EZEntityID entID) {
		super(name, entID);
	}
}
