package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.impact.fieldrenaming.FieldRenamingAnalysis;

import org.junit.jupiter.api.Test;

/**
 * Field Renaming started on a variable (no wizard page is left to ask): the statements, programs and sources using it.
 */
class FieldRenamingReportTest {

	@Test
	void listsTheUsesOfTheSelectedVariable() {
		ReportJob job = ReportRun.run(FieldExpansionReportTest.onVariable(new FieldRenamingAnalysis(),
				"EZSOURCE_EZREPORT_FIELDRENAMING_ANALYSIS", "Field Renaming", "WS-GROSS-PAY"), () -> {
				});

		String text = text(job);
		assertTrue(text.contains("Started on: WS-GROSS-PAY in program PAYROLL") && text.contains("Statements\n2\ndetails"), text);
		assertTrue(text.contains("COMPUTE WS-NET-PAY = WS-GROSS-PAY * 0.8\nPAYROLL\nWS-GROSS-PAY"), text);
		assertTrue(text.contains("Source files defining the variable") && text.contains("/SAMPLE/COBOL/PAYROLL.cbl"), text);
		job.graphInfo.close();
	}
}
