// Stand-in for the host product's EZSourceConnectionException: unchecked failure of a repository operation
// (the code rethrows it from methods without a throws clause).
package com.ez.ezsource.connection;

public class EZSourceConnectionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EZSourceConnectionException(String message) {
		super(message);
	}

	public EZSourceConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
