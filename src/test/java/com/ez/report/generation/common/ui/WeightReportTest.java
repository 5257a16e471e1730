/*
 * Writes a weight settings file into the project SAMPLE's folder for this analysis, then runs
 * Statement Weights by pressing >> and then Finish. It checks two programs' lines, the totals per
 * complexity label and a CSV row. The settings file is deleted in finally, so it is gone after the
 * test whether the assertions pass or fail.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.ezreport.reports.weight.HeuristicAnalysis;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Statement Weights: each statement counts with the weight of its type in the project's weight settings.
 */
class WeightReportTest {

	@Test
	void statementsCountWithTheWeightsOfTheSettings() throws Exception {
		File settings = new File(Utils.getProjectPathName("SAMPLE"), "EZSOURCE_EZREPORT_WEIGHT_ANALYSIS/default.properties");
		settings.getParentFile().mkdirs();
		// A single entry gives key 2 the weight 5. The mkdirs call above makes sure the folder
		// exists before the write.
		Files.writeString(settings.toPath(), "2=5\n");
		try {
			HeuristicAnalysis analysis = ReportRun.newAnalysis(new HeuristicAnalysis(), "EZSOURCE_EZREPORT_WEIGHT_ANALYSIS", "Statement Weights");
			ReportJob job = ReportRun.run(analysis, () -> {
				pressWhenEnabled(">>");
				pressWhenEnabled("&Finish");
			});
			String text = text(job);
			// (?s) lets .* cross the report's newlines. The match wants name, type, 80 and 160 on
			// successive lines, then the label Complex inside one markup tag, which <[^>]*>
			// matches.
			assertTrue(text.matches("(?s).*PAYROLL\nCOBOL Program\n80\n160\n<[^>]*>Complex<.*"), text);
			assertTrue(text.matches("(?s).*CUSTUPD\nCOBOL Program\n55\n115\n<[^>]*>Moderate<.*"), text);
			// The three label counts add up to 6 + 2 + 2 = 10.
			assertTrue(text.contains("Simple: 6\nModerate: 2\nComplex: 2"), text);
			assertTrue(ApplicationInventoryReportTest.csv(job).contains("PAYROLL,COBOL Program,80,160,Complex"));
			job.graphInfo.close();
		} finally {
			Files.deleteIfExists(settings.toPath());
		}
	}
}
