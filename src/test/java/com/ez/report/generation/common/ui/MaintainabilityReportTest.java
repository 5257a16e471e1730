/*
 * Checks the Maintainability Index report with a settings file that sets the simple threshold to
 * 40. The file is written before the run and deleted in finally. The wizard callback presses '>>'
 * and '&Finish'. The test then checks the threshold legend, each program's index with its level in
 * the text, and the PAYROLL row in the CSV export.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.ezreport.reports.maintainabilityIndex.MaintainabilityAnalysis;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Maintainability Index: the index of each program at the level the project's settings give.
 */
class MaintainabilityReportTest {

	@Test
	void indexAndLevelsOfThePrograms() throws Exception {
		File settings = new File(Utils.getProjectPathName("SAMPLE"), "EZSOURCE_EZREPORT_MAINTAINABILITY_ANALYSIS/default.properties");
		settings.getParentFile().mkdirs();
		Files.writeString(settings.toPath(), "simpleThresholdPreference=40\n");
		try {
			MaintainabilityAnalysis analysis = ReportRun.newAnalysis(new MaintainabilityAnalysis(), "EZSOURCE_EZREPORT_MAINTAINABILITY_ANALYSIS", "Maintainability Index");
			ReportJob job = ReportRun.run(analysis, () -> {
				pressWhenEnabled(">>");
				pressWhenEnabled("&Finish");
			});
			String text = text(job);
			// The legend shows 40 as the first bound, which proves the written setting was read;
			// the 85 bound comes from a value this file does not set.
			assertTrue(text.contains("Hard up to 40, Moderate up to 85, Easy above."), text);
			// (?s) lets .* cross newlines, and <[^>]*> accepts any markup tag around the level.
			// PAYROLL's index of 30.26 is at or below 40, so its level is Hard.
			assertTrue(text.matches("(?s).*PAYROLL\nCOBOL Program\n420\n15\n1965.66\n30.26\n<[^>]*>Hard<.*"), text);
			// CUSTINQ's index of 98.14 is above 85, so its level is Easy.
			assertTrue(text.matches("(?s).*CUSTINQ\nNatural Program\n30\n2\n27.86\n98.14\n<[^>]*>Easy<.*"), text);
			assertTrue(ApplicationInventoryReportTest.csv(job).contains("PAYROLL,COBOL Program,420,15,1965.66,30.26,Hard"));
			job.graphInfo.close();
		} finally {
			Files.deleteIfExists(settings.toPath());
		}
	}
}
