// Stand-in for the host product's EZSourceAuthorizatonException (sic): the licence check denied the operation.
// Unchecked, a subtype of EZSourceConnectionException; never thrown by the stand-in.
package com.ez.ezsource.connection;

public class EZSourceAuthorizatonException extends EZSourceConnectionException {

	private static final long serialVersionUID = 1L;

	public EZSourceAuthorizatonException(String message) {
		super(message);
	}

	public EZSourceAuthorizatonException(String message, Throwable cause) {
		super(message, cause);
	}
}
