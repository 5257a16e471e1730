/*
 * Runs the VSAM File documentation by pressing >> and then Finish, and checks the report text for
 * PROD.CUSTOMER.VSAM with its names and fields, its usage headings and ORDFILE.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.documentation.vsamfile.VSAMFileAnalysis;

import org.junit.jupiter.api.Test;

/**
 * VSAM File documentation: per dataset chosen, its DD names with the record, the programs and the job steps that
 * use it.
 */
class VSAMFileReportTest {

	@Test
	void documentsTheUsageOfTheSelectedDatasets() {
		VSAMFileAnalysis analysis = ReportRun.newAnalysis(new VSAMFileAnalysis(), "EZSOURCE_EZREPORT_VSAMFILE_ANALYSIS", "Documentation: VSAM File");
		ReportJob job = ReportRun.run(analysis, () -> {
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});

		String text = text(job);
		assertTrue(text.contains("PROD.CUSTOMER.VSAM") && text.contains("CUSTFILE") && text.contains("CUST-BALANCE"), text);
		// The headings are matched together with their counts, so any other number of statements
		// or job steps fails the test.
		assertTrue(text.contains("Usage in programs (3 statements)") && text.contains("Usage in jobs (3 steps)") && text.contains("NIGHTLY"), text);
		assertTrue(text.contains("ORDFILE") && text.contains("ORD-AMOUNT"), text);
		job.graphInfo.close();
	}
}
