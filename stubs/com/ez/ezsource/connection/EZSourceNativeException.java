// Stand-in for the host product's EZSourceNativeException: an error reported by the database engine
// (here: a wrapped java.sql.SQLException). Unchecked, a subtype of EZSourceConnectionException.
package com.ez.ezsource.connection;

public class EZSourceNativeException extends EZSourceConnectionException {

	private static final long serialVersionUID = 1L;

	public EZSourceNativeException(String message) {
		super(message);
	}

	public EZSourceNativeException(String message, Throwable cause) {
		super(message, cause);
	}
}
