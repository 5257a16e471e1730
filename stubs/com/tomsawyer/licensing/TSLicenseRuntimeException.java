// Plain stand-in for the Tom Sawyer class TSLicenseRuntimeException (commercial library, not available).
package com.tomsawyer.licensing;

/**
 * Signals a refused Tom Sawyer licence.
 */
public class TSLicenseRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TSLicenseRuntimeException() {
		super("Tom Sawyer licence refused: the graph image export is not licensed");
	}
}
