/*
 * Runs DDCL Element Inventory by pressing ">>" and then Finish in its wizard. It checks the
 * per-element counts, the lists of dialogues and applications, the total and the CSV rows.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.summary.ddclElementInventory.DDCLElementInventoryAnalysis;

import org.junit.jupiter.api.Test;

/**
 * DDCL Element Inventory: what the chosen DDCL elements use and contain, and the totals.
 */
class DDCLElementInventoryReportTest {

	@Test
	void summarizesTheSelectedElements() throws Exception {
		DDCLElementInventoryAnalysis analysis = ReportRun.newAnalysis(new DDCLElementInventoryAnalysis(),
				"EZSOURCE_EZREPORT_DDCL_ELEMENT_INVENTORY_ANALYSIS", "DDCL Element Inventory");
		ReportJob job = ReportRun.run(analysis, () -> {
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});

		String text = text(job);
		// The counts for DEPTINQ follow its header, each count on the line after its label.
		assertTrue(text.contains("DDCL Element: DEPTINQ (ddcl dialogue)\nNumber of screens\n1\nNumber of records\n2\nNumber of sets\n1"), text);
		assertTrue(text.contains("Dialogues of the application\nDEPTINQ\n\nEMPINQ") && text.contains("Applications of the TP service\nPAYAPP"), text);
		// Eight elements are in the report in total.
		assertTrue(text.contains("Total number of DDCL elements in report: 8"), text);
		String rows = ApplicationInventoryReportTest.csv(job);
		// The rows pair an element with the type and name of what it uses or contains.
		assertTrue(rows.contains("PAYBATCH,Record,EMPLOYEE") && rows.contains("PAYAPP,Task,EMPI"), rows);
		job.graphInfo.close();
	}
}
