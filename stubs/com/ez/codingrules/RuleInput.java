// Stand-in for the host's rule input (com.ez.codingrules.RuleInput): the resources a rule runs on, listed by a query
// giving id, name and path.
package com.ez.codingrules;

public class RuleInput {

	private final String key;
	private final String query;
	private final String typeName;

	public RuleInput(String key, String query, String typeName) {
		this.key = key;
		this.query = query;
		this.typeName = typeName;
	}

	public String getKey() {
		return key;
	}

	public String getQuery() {
		return query;
	}

	public String getTypeName() {
		return typeName;
	}
}
