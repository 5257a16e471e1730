// Stand-in for the host product's ServerType: the database engine of a project's repository
// (the stand-in always reports SqlServer).
package com.ez.ezsource.connection;

public enum ServerType {
	Access(0),
	Db2(2),
	Db2Z(3),
	SqlServer(1);

	private final int value;

	ServerType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
