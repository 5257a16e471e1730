/*
 * Writes thresholds of 8 and 12 into the project's settings file for this analysis, runs
 * Cyclomatic Complexity through its wizard and checks the level each program gets. The file is
 * deleted in finally, so later runs see the default thresholds even if an assertion fails.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.ezreport.reports.cyclomatic.CyclomaticAnalysis;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Cyclomatic Complexity: the programs' complexity, each at the level the thresholds of the project's settings give.
 */
class CyclomaticReportTest {

	@Test
	void levelsFollowTheSavedSettings() throws Exception {
		// The settings sit under the project folder, in a folder named by the analysis id. mkdirs
		// creates that folder when it is missing.
		File settings = new File(Utils.getProjectPathName("SAMPLE"), "EZSOURCE_EZREPORT_CYCLOMATIC_ANALYSIS/default.properties");
		settings.getParentFile().mkdirs();
		Files.writeString(settings.toPath(), "simpleThresholdPreference=8\nmediumThresholdPreference=12\n");
		try {
			CyclomaticAnalysis analysis = ReportRun.newAnalysis(new CyclomaticAnalysis(), "EZSOURCE_EZREPORT_CYCLOMATIC_ANALYSIS",
					"Cyclomatic Complexity");
			ReportJob job = ReportRun.run(analysis, () -> {
				pressWhenEnabled(">>");
				pressWhenEnabled("&Finish");
			});
			String text = text(job);
			assertTrue(text.contains("Simple up to 8, Moderate up to 12, Complex above"), text);
			// (?s) lets . match newlines, and <[^>]*> matches the markup tag around the level.
			// PAYROLL's 14 and 15 are both above 12, so it is Complex.
			assertTrue(text.matches("(?s).*PAYROLL\nCOBOL Program\n420\n14\n15\n<[^>]*>Complex<.*"), text);
			// CUSTUPD's 11 and 12 do not exceed the moderate threshold of 12, so it is Moderate.
			assertTrue(text.matches("(?s).*CUSTUPD\nCOBOL Program\n350\n11\n12\n<[^>]*>Moderate<.*"), text);
			// The totals must add up: 5 + 3 + 2 = 10 programs.
			assertTrue(text.contains("Programs in the report: 10\nSimple: 5\nModerate: 3\nComplex: 2"), text);
			assertTrue(ApplicationInventoryReportTest.csv(job).contains("PAYROLL,COBOL Program,420,14,15,Complex"));
			job.graphInfo.close();
		} finally {
			Files.deleteIfExists(settings.toPath());
		}
	}
}
