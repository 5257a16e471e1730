// Stand-in for the host product's EZSourceAuthorizationConnectionException: the licence server could not be
// reached. Unchecked, a subtype of EZSourceAuthorizatonException; never thrown by the stand-in.
package com.ez.ezsource.connection;

public class EZSourceAuthorizationConnectionException extends EZSourceAuthorizatonException {

	private static final long serialVersionUID = 1L;

	public EZSourceAuthorizationConnectionException(String message) {
		super(message);
	}

	public EZSourceAuthorizationConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
