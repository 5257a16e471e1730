// Stand-in for the host's handling of a failed locked DB operation: rethrows its cause unchecked.
package com.ez.internal.utils;

import java.util.concurrent.ExecutionException;

public class ErrorUtils {

	public static void handleExecutionException(ExecutionException e) {
		Throwable cause = e.getCause() != null ? e.getCause() : e;
		if (cause instanceof RuntimeException) {
			throw (RuntimeException) cause;
		}
		throw new RuntimeException(cause);
	}
}
