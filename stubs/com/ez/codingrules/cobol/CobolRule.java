// Stand-in for the host's COBOL coding rule (com.ez.codingrules.cobol.CobolRule).
package com.ez.codingrules.cobol;

import com.ez.codingrules.Rule;

public class CobolRule extends Rule {

	public CobolRule(String name, boolean group) {
		super(name, group);
	}
}
