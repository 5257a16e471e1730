/*
 * Runs the Unused Programs analysis by pressing >> and then Finish, and checks that the report
 * names the single program INVRPT.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.deadCode.unusedPrgs.UnusedPrgsAnalysis;

import org.junit.jupiter.api.Test;

/**
 * Unused Programs: of the programs chosen, the ones nothing calls or runs.
 */
class UnusedProgramsReportTest {

	@Test
	void listsTheProgramsNothingUses() throws Exception {
		UnusedPrgsAnalysis analysis = ReportRun.newAnalysis(new UnusedPrgsAnalysis(), "EZSOURCE_EZREPORT_UNUSEDPROGRAMS_ANALYSIS",
				"Unused Programs");
		ReportJob job = ReportRun.run(analysis, () -> {
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});
		String text = text(job);
		// The entry spans three lines: name, program type and source path. The count line then
		// limits the report to this one program.
		assertTrue(text.contains("INVRPT\nPL/I Program\nSource: /SAMPLE/PLI/INVRPT.pli") && text.contains("Unused programs: 1"), text);
		// This fails only when PAYCALC is directly followed by a COBOL Program line; PAYCALC on
		// its own elsewhere in the text passes.
		assertFalse(text.contains("PAYCALC\nCOBOL Program"), text);
		assertTrue(ApplicationInventoryReportTest.csv(job).contains("INVRPT,PL/I Program"));
		job.graphInfo.close();
	}
}
