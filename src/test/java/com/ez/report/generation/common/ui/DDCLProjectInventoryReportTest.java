/*
 * Runs DDCL Project Inventory by pressing Finish at once, then checks the elements grouped by type
 * in the text and the CSV.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.press;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.summary.ddclProjectInventory.DDCLProjectInventoryAnalysis;

import org.junit.jupiter.api.Test;

/**
 * DDCL Project Inventory: the DDCL elements of the project by type.
 */
class DDCLProjectInventoryReportTest {

	@Test
	void listsTheElementsOfTheProjectByType() throws Exception {
		DDCLProjectInventoryAnalysis analysis = ReportRun.newAnalysis(new DDCLProjectInventoryAnalysis(),
				"EZSOURCE_EZREPORT_DDCL_PROJECT_INVENTORY_ANALYSIS", "DDCL Project Inventory");
		ReportJob job = ReportRun.run(analysis, () -> press("&Finish"));

		String text = text(job);
		assertTrue(text.contains("DDCL Project Inventory") && text.contains("Dialogue\nDEPTINQ\n\nEMPINQ"), text);
		// EMPWORK must not be listed, and the Record count is 2.
		assertTrue(text.contains("Number of Record elements\n2") && !text.contains("EMPWORK"), text);
		String rows = ApplicationInventoryReportTest.csv(job);
		// Each CSV row starts with the element type and then the name.
		assertTrue(rows.contains("TP Service,PAYTPS") && rows.contains("Screen,EMPMAP"), rows);
		job.graphInfo.close();
	}
}
