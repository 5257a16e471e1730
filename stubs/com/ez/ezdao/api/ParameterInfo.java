// Stand-in for the host product's ParameterInfo: direction and java.sql.Types code of a stored-procedure scalar
// parameter, so that a null value can be bound with its type.
package com.ez.ezdao.api;

public final class ParameterInfo {

	private final ParameterDirection direction;
	private final int sqlType;

	private ParameterInfo(ParameterDirection direction, int sqlType) {
		this.direction = direction;
		this.sqlType = sqlType;
	}

	public static ParameterInfo newParam(ParameterDirection direction, int sqlType) {
		return new ParameterInfo(direction, sqlType);
	}

	public ParameterDirection getDirection() {
		return direction;
	}

	public int getSqlType() {
		return sqlType;
	}
}
