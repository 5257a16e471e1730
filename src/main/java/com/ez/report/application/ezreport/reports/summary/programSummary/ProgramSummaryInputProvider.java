package com.ez.report.application.ezreport.reports.summary.programSummary;

import com.ez.report.application.viewer.execution.AnalysisInputProvider;

import java.util.Map;

/**
 * Inputs of the Programs Inventory (Summary) report when it is generated from the reports tree.
 */
public class ProgramSummaryInputProvider extends AnalysisInputProvider {

	public ProgramSummaryInputProvider(Map<String, Object> settings) {
		super(settings, new ProgramSummaryAnalysis());
	}
}
