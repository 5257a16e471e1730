// Stand-in for the host's file input; a file known by its logical name carries it as property "logical file attribute",
// a file known by its physical (SCL system) name carries it as property "isPhysicalFile attribute".
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

public class EZSourceFile extends EZObjectType {

	public EZSourceFile(String name, EZEntityID entID) {
		super(name, entID);
	}

	/**
	 * @return true when the file has a logical name (property "logical file attribute")
	 */
	public boolean hasLogicalName() {
		return getProperty("logical file attribute") != null;
	}

	/**
	 * @return true when the file has a physical name (property "isPhysicalFile attribute")
	 */
	public boolean hasPhysicalFile() {
		return getProperty("isPhysicalFile attribute") != null;
	}
}
