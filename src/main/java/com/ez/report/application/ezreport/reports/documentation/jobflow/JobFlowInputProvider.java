package com.ez.report.application.ezreport.reports.documentation.jobflow;

import com.ez.report.application.viewer.execution.AnalysisInputProvider;

import java.util.Map;

/**
 * Inputs of the job flow documentation generator when it is started from the reports tree: the wizard of its analysis.
 */
public class JobFlowInputProvider extends AnalysisInputProvider {

	public JobFlowInputProvider(Map<String, Object> settings) {
		super(settings, new JobFlowAnalysis());
	}
}
