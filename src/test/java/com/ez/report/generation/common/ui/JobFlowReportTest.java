/*
 * Runs the Job Flow documentation report from the wizard, pressing '>>' and then '&Finish'. The
 * rendered text must show the first step of PAYJOB running a program and the first step of NIGHTLY
 * running a procedure, each with its dataset or procedure name. The CSV export must show a CUSTJOB
 * step row.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.documentation.jobflow.JobFlowAnalysis;

import org.junit.jupiter.api.Test;

/**
 * Job Flow documentation: the steps of the jobs chosen in the wizard, with their DD cards.
 */
class JobFlowReportTest {

	@Test
	void documentsTheStepsOfTheSelectedJobs() throws Exception {
		JobFlowAnalysis analysis = ReportRun.newAnalysis(new JobFlowAnalysis(), "EZSOURCE_EZREPORT_JOBFLOW_ANALYSIS", "Documentation: Job Flow");
		ReportJob job = ReportRun.run(analysis, () -> {
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});

		String text = text(job);
		assertTrue(text.contains("Step 1: STEP01 (in PAYJOB) executes program PAYROLL") && text.contains("PROD.PAYROLL.MASTER"), text);
		// A procedure step is reported with "executes procedure" rather than "executes program",
		// so both step kinds are covered.
		assertTrue(text.contains("Step 1: STEP010 (in NIGHTLY) executes procedure SORTPRC") && text.contains("SORTPRC"), text);
		String csv = ApplicationInventoryReportTest.csv(job);
		// In the CSV export the job name comes first, followed by the same step sentence the text
		// uses.
		assertTrue(csv.contains("CUSTJOB,Step 2: STEP02 (in CUSTJOB) executes program CUSTRPT"), csv);
		job.graphInfo.close();
	}
}
