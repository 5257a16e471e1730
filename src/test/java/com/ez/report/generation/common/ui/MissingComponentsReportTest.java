/*
 * Runs the Missing Components report on the programs chosen with '>>' and '&Finish'. The text must
 * list each caller with its missing component and line count, and the reverse view of missing
 * programs with their callers. The CSV export must hold caller, missing component and line-count
 * rows.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.summary.missing.MissingComponentsAnalysis;

import org.junit.jupiter.api.Test;

/**
 * Missing Components: the called programs that are not in the sources, by calling program and by component.
 */
class MissingComponentsReportTest {

	@Test
	void listsTheMissingComponentsOfTheSelectedPrograms() throws Exception {
		MissingComponentsAnalysis analysis = ReportRun.newAnalysis(new MissingComponentsAnalysis(),
				"EZSOURCE_EZREPORT_MISSINGRESOURCES_ANALYSIS", "Missing Components");
		ReportJob job = ReportRun.run(analysis, () -> {
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});

		String text = text(job);
		// The empty line after the section heading is part of the layout; PAYCALC's missing
		// TAXRATE is reported with 60 lines.
		assertTrue(text.contains("Programs with missing components\n\nPAYCALC\nMissing component\nLines\nTAXRATE\n60"), text);
		assertTrue(text.contains("CUSTUPD\nMissing component\nLines\nCUSTAUDT\n220"), text);
		// The reverse view lists TAXRATE with PAYCALC as its caller, mirroring the first section.
		assertTrue(text.contains("Missing programs with the programs that call them\n\nTAXRATE\nCalling program\nLines\nPAYCALC"), text);
		String rows = ApplicationInventoryReportTest.csv(job);
		assertTrue(rows.contains("PAYCALC,TAXRATE,60") && rows.contains("CUSTUPD,CUSTAUDT,220"), rows);
		job.graphInfo.close();
	}
}
