// Stand-in for the host's reader of the SCL standard procedures list (none are configured here).
package com.ez.scl.procedures;

import java.util.Collections;
import java.util.Set;

public class SCLProceduresReader {

	public static SCLProceduresReader getSCLProceduresContainer() {
		return new SCLProceduresReader();
	}

	public Set<String> getProcedureNames() {
		return Collections.emptySet();
	}
}
