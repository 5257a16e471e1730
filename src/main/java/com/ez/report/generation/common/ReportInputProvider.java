package com.ez.report.generation.common;

import java.util.Map;

/**
 * Supplies the inputs of a report generation; an empty or null map cancels it.
 */
public interface ReportInputProvider {
	Map<String, Object> getInputs();
}
