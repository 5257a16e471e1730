/*
 * Runs the DDCL forward and backward chain analyses, with the wizard choosing two start elements
 * each time, and checks the chains in the report text. Forward chains use "->" from a chosen
 * element to what it uses. Backward chains use "<-" from a chosen element to what uses it.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.AAutoReportsTest.chooseAndFinish;
import static com.ez.report.generation.common.ui.AAutoReportsTest.csv;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.calltree.ddcl.backward.DDCLBackwardChainsAnalysis;
import com.ez.report.application.ezreport.reports.calltree.ddcl.forward.DDCLForwardChainsAnalysis;

import org.junit.jupiter.api.Test;

/**
 * DDCL call chains: the chains of dictionary elements from the elements chosen in the wizard, forward and backward.
 */
class DDCLCallChainsReportTest {

	@Test
	void chainsTheElementsTheChosenOnesUse() throws Exception {
		// The wizard callback chooses PAYTPS and PAYBATCH as the start elements and finishes.
		ReportJob job = ReportRun.run(ReportRun.newAnalysis(new DDCLForwardChainsAnalysis(), "EZSOURCE_DDCLForwardChainsReport_ANALYSIS",
				"DDCL Forward Call Chains"), () -> chooseAndFinish("PAYTPS", "PAYBATCH"));

		String text = text(job);
		assertTrue(text.contains("DDCL Forward Call Chains"), text);
		assertTrue(text.contains("PAYTPS (tp service) -> PAYAPP (application) -> DEPTINQ (dialogue) -> DEPARTMENT (record)"), text);
		// PAYSUMRY only reaches PAYOUT by using it, as the backward test shows, so no forward
		// chain from the chosen elements may include it.
		assertTrue(text.contains("PAYBATCH (batch program) -> PAYFILE (file)") && !text.contains("PAYSUMRY"), text);
		// The longest chain, PAYTPS -> PAYAPP -> DEPTINQ -> DEPARTMENT, has four elements and so
		// three links.
		assertTrue(text.contains("Longest chain (links)\n3"), text);
		String rows = csv(job);
		// The CSV rows must include the screen EMPMAP, which appears in no chain checked in the
		// text.
		assertTrue(rows.contains("PAYTPS") && rows.contains("EMPMAP (screen)"), rows);
		job.graphInfo.close();
	}

	@Test
	void chainsTheElementsThatUseTheChosenOnes() throws Exception {
		// The chosen start elements are EMPLOYEE and PAYOUT.
		ReportJob job = ReportRun.run(ReportRun.newAnalysis(new DDCLBackwardChainsAnalysis(), "EZSOURCE_DDCLBackwardChainsReport_ANALYSIS",
				"DDCL Backward Call Chains"), () -> chooseAndFinish("EMPLOYEE", "PAYOUT"));

		String text = text(job);
		assertTrue(text.contains("EMPLOYEE (record) <- EMPINQ (dialogue) <- PAYAPP (application) <- PAYTPS (tp service)"), text);
		// One element can start several chains: EMPLOYEE is reached both through the dialogue path
		// and directly from PAYBATCH.
		assertTrue(text.contains("EMPLOYEE (record) <- PAYBATCH (batch program)") && text.contains("PAYOUT (file) <- PAYSUMRY (report program)"), text);
		job.graphInfo.close();
	}
}
