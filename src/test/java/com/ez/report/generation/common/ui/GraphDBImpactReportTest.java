/*
 * Runs the graph-database impact report without a wizard. The test builds an ImpactReportAnalysis
 * with the GraphDBImpact analysis type, lets GraphDBImpact.prepare set its input from the SAMPLE
 * project's WS-GROSS-PAY variable, and runs it. The rendered text must then show the start point,
 * the variable and program counts, the PAYROLL-to-PAYCALC parameter mapping and the COMPUTE flow.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.AnalysisBrowser;
import com.ez.analysisbrowser.launcher.GraphDBImpact;
import com.ez.internal.analysis.config.inputs.EZSourceVariable;
import com.ez.report.application.ezreport.reports.impact2.ImpactReportAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;

import org.junit.jupiter.api.Test;

/**
 * Graph-database impact report, started on a variable with its impact result through setInputs (no wizard).
 */
class GraphDBImpactReportTest {

	@Test
	void reportsTheImpactResultOfTheVariable() {
		ImpactReportAnalysis analysis = new ImpactReportAnalysis();
		analysis.setType(new EZAnalysisType(GraphDBImpact.ANALYSIS_ID, "Impact Analysis (graph database)"));
		// Each variable input named WS-GROSS-PAY is passed to prepare, so the analysis has its
		// input before ReportRun.run starts it.
		for (EZSourceVariable v : AnalysisBrowser.variableInputs(AnalysisBrowser.projectInput("SAMPLE"))) {
			if (v.getName().equals("WS-GROSS-PAY")) {
				GraphDBImpact.prepare(analysis, v);
			}
		}
		// The callback scripts no dialog interaction because prepare has already supplied the
		// input.
		ReportJob job = ReportRun.run(analysis, () -> {
		});

		String text = text(job);
		// The counts appear as label and value on separate lines, so the check spans them with
		// newlines: 4 variables, 2 programs.
		assertTrue(text.contains("Started on: WS-GROSS-PAY in program PAYROLL") && text.contains("Variables\n4\nPrograms\n2"), text);
		assertTrue(text.contains("Programs calling PAYCALC\nProgram\nActual parameter\nFormal parameter\nPAYROLL\nWS-GROSS-PAY\nLK-GROSS-PAY"), text);
		assertTrue(text.contains("LK-GROSS-PAY\nLK-NET-PAY\nCOMPUTE"), text);
		job.graphInfo.close();
	}
}
