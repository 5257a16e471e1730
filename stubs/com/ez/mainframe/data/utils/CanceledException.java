// Stand-in for the host's exception thrown when the user cancels a long operation.
package com.ez.mainframe.data.utils;

public class CanceledException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CanceledException(String message) {
		super(message);
	}
}
