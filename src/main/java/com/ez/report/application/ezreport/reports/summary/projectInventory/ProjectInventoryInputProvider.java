package com.ez.report.application.ezreport.reports.summary.projectInventory;

import com.ez.report.application.viewer.execution.AnalysisInputProvider;

import java.util.Map;

/**
 * Inputs of the Project Inventory report when it is generated from the reports tree.
 */
public class ProjectInventoryInputProvider extends AnalysisInputProvider {

	public ProjectInventoryInputProvider(Map<String, Object> settings) {
		super(settings, new ProjectInventoryAnalysis());
	}
}
