package com.ez.report.application.execution;

import com.ez.report.generation.common.ReportInputProvider;

import java.util.Map;

/**
 * Input provider handing on the parameters an analysis collected in its wizard.
 */
public class BasicInputProvider implements ReportInputProvider {
	private final Map<String, Object> inputs;

	public BasicInputProvider(Map<String, Object> inputs) {
		this.inputs = inputs;
	}

	public Map<String, Object> getInputs() {
		return inputs;
	}
}
