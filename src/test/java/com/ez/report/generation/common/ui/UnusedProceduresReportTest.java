/*
 * Runs the Unused Procedures analysis by pressing >> and then Finish, and checks the reported
 * procedures, their count and a CSV row.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.deadCode.unusedProcInPrgs.UnusedProceduresAnalysis;

import org.junit.jupiter.api.Test;

/**
 * Unused Procedures: the procedures of the chosen programs that nothing performs, without the exit paragraphs.
 */
class UnusedProceduresReportTest {

	@Test
	void listsTheUnusedProceduresButTheExits() throws Exception {
		UnusedProceduresAnalysis analysis = ReportRun.newAnalysis(new UnusedProceduresAnalysis(),
				"EZSOURCE_EZREPORT_UNUSEDPROCEDURES_ANALYSIS", "Unused Procedures");
		ReportJob job = ReportRun.run(analysis, () -> {
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});
		String text = text(job);
		// Each entry spans three lines: procedure, program, then a number, e.g. 9000-OLD-TAX-CALC,
		// PAYROLL, 380. The CSV row below joins the same three fields with commas.
		assertTrue(text.contains("9000-OLD-TAX-CALC\nPAYROLL\n380") && text.contains("8000-PURGE-HISTORY\nCUSTUPD\n305"), text);
		assertTrue(text.contains("PRINT_TOTALS\nINVRPT\n95") && text.contains("Unused procedures: 3"), text);
		// No text containing -EXIT may appear anywhere in the report.
		assertFalse(text.contains("-EXIT"), text);
		assertTrue(ApplicationInventoryReportTest.csv(job).contains("9000-OLD-TAX-CALC,PAYROLL,380"));
		job.graphInfo.close();
	}
}
