/*
 * Checks the Halstead Metrics report against a settings file written into the SAMPLE project
 * before the run. The file is deleted in a finally block, so a failed assertion does not leave it
 * behind for later tests. The wizard callback presses '>>' and then '&Finish'. The PAYROLL and
 * DATEUTIL rows are checked in the rendered text, and the PAYROLL row also in the CSV export.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.ezreport.reports.halstead.HalsteadAnalysis;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Halstead Metrics: operators are the statements of the types the project's Halstead settings count.
 */
class HalsteadReportTest {

	@Test
	void operatorsAreTheStatementTypesOfTheSettings() throws Exception {
		File settings = new File(Utils.getProjectPathName("SAMPLE"), "EZSOURCE_EZREPORT_HALSTEAD_ANALYSIS/default.properties");
		// mkdirs creates the analysis folder if the project lacks it; without the folder
		// Files.writeString would throw NoSuchFileException.
		settings.getParentFile().mkdirs();
		Files.writeString(settings.toPath(), "13=false\n");
		try {
			HalsteadAnalysis analysis = ReportRun.newAnalysis(new HalsteadAnalysis(), "EZSOURCE_EZREPORT_HALSTEAD_ANALYSIS", "Halstead Metrics");
			ReportJob job = ReportRun.run(analysis, () -> {
				pressWhenEnabled(">>");
				pressWhenEnabled("&Finish");
			});
			String text = text(job);
			assertTrue(text.contains("PAYROLL\nCOBOL Program\n6\n48\n75\n260\n1927.89\n16.25"), text);
			assertTrue(text.contains("DATEUTIL\nCOBOL Program\n1\n9\n5\n30\n116.27\n1.67"), text);
			// The CSV helper comes from ApplicationInventoryReportTest; the expected row holds the
			// same eight values as the text row above, joined by commas.
			assertTrue(ApplicationInventoryReportTest.csv(job).contains("PAYROLL,COBOL Program,6,48,75,260,1927.89,16.25"));
			job.graphInfo.close();
		} finally {
			Files.deleteIfExists(settings.toPath());
		}
	}
}
