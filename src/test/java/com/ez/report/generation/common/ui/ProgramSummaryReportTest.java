package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.summary.programSummary.ProgramSummaryAnalysis;

import org.junit.jupiter.api.Test;

/**
 * Programs Inventory (Summary): the programs chosen in the wizard with what they use, and the totals.
 */
class ProgramSummaryReportTest {

	@Test
	void summarizesTheSelectedPrograms() {
		ProgramSummaryAnalysis analysis = ReportRun.newAnalysis(new ProgramSummaryAnalysis(),
				"EZSOURCE_EZREPORT_PROGRAMSUMMARY_ANALYSIS", "Programs Inventory (Summary)");
		ReportJob job = ReportRun.run(analysis, () -> {
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});

		String text = text(job);
		assertTrue(text.contains("Programs Inventory (Summary)") && text.contains("PAYROLL") && text.contains("DATECONV"), text);
		assertTrue(text.contains("Total number of COBOL Program\n7") && text.contains("Total number of programs in report: 12"), text);
		assertTrue(text.contains("PAYFILE") && text.contains("CUSTREC") && text.contains("EMPLOYEE"), text);
		job.graphInfo.close();
	}
}
