/*
 * Three outcomes of a report generation, each with its own test method.
 */
package com.ez.report.generation.common;

/**
 * Outcome of a report generation.
 */
public enum GenerationStatus {
	OK, CANCELED, ERROR;

	public boolean isOK() {
		return this == OK;
	}

	public boolean isCanceled() {
		return this == CANCELED;
	}

	public boolean isError() {
		return this == ERROR;
	}
}
