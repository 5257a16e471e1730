/*
 * Runs the Members Inventory report for the libraries chosen with '>>' and '&Finish'. The test
 * checks the overall line and member totals, one library's member count, and per-type member
 * listings. It also checks CSV rows giving library, member type, member name and, for the copybook
 * row, its line count.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.summary.membersInventory.MembersInventoryAnalysis;

import org.junit.jupiter.api.Test;

/**
 * Members Inventory: the members of the chosen libraries by type, with their totals.
 */
class MembersInventoryReportTest {

	@Test
	void listsTheMembersOfTheSelectedLibraries() throws Exception {
		MembersInventoryAnalysis analysis = ReportRun.newAnalysis(new MembersInventoryAnalysis(),
				"EZSOURCE_EZREPORT_MEMBERSINVENTORY_ANALYSIS", "Members Inventory");
		ReportJob job = ReportRun.run(analysis, () -> {
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});

		String text = text(job);
		// The line total excludes Natural members, so adding or removing a Natural member must not
		// change 1608.
		assertTrue(text.contains("Total number of lines (Natural members excluded)\n1608\nTotal number of members\n18"), text);
		assertTrue(text.contains("Library PROD.JCLLIB (JCL Library)\nTotal number of members\n4"), text);
		assertTrue(text.contains("Member type: COBOL Program\nCUSTRPT\n171") && text.contains("Member type: Natural Program\nCUSTINQ"), text);
		String rows = ApplicationInventoryReportTest.csv(job);
		// The Natural row is matched without a trailing count, so its line count is not checked.
		assertTrue(rows.contains("PROD.COPYLIB,COBOL Copybook (declarative),PAYREC,18") && rows.contains("BILLLIB,Natural Program,CUSTINQ"), rows);
		job.graphInfo.close();
	}
}
