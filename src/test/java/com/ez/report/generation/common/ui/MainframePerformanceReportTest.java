/*
 * Runs the Mainframe Runtime Performance report with the Programs option switched off, then moves
 * through the wizard with '&Next >', '>>' and '&Finish'. The test checks that job and CICS
 * transaction sections appear, with a CPU total and a start time. No program section may appear.
 * The CICS summary must count 2 resources and 3 runs.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.dialogShell;
import static com.ez.report.generation.common.ui.ReportRun.find;
import static com.ez.report.generation.common.ui.ReportRun.press;
import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.mainframeperformance.MainframePerformanceAnalysis;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * Mainframe Runtime Performance: the runs of the jobs and CICS transactions chosen, with their totals.
 */
class MainframePerformanceReportTest {

	@Test
	void showsTheRunsOfTheSelectedJobsAndTransactions() {
		MainframePerformanceAnalysis analysis = ReportRun.newAnalysis(new MainframePerformanceAnalysis(),
				"EZSOURCE_EZREPORT_MAINFRAME_RUNTIME_PERFORMANCE_ANALYSIS", "Mainframe Runtime Performance");
		ReportJob job = ReportRun.run(analysis, () -> {
			Button programs = find(dialogShell(), "Programs");
			// setSelection does not fire an SWT Selection event, so the event is sent by hand;
			// otherwise the wizard's listeners would still see Programs as checked.
			programs.setSelection(false);
			programs.notifyListeners(SWT.Selection, new Event());
			// Next is pressed only after the option is cleared, so the following page is built
			// without programs.
			press("&Next >");
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});

		String text = text(job);
		assertTrue(text.contains("Job: PAYJOB") && text.contains("Job: CUSTJOB") && text.contains("CICS Transaction: ORDE"), text);
		assertTrue(text.contains("Total CPU time (ms)\n6077") && text.contains("Started: 2024-03-04 09:05:11.000"), text);
		// PAYROLL must be absent because program runs were deselected on the first page.
		assertFalse(text.contains("Program: PAYROLL"), text);
		// The two empty lines between the counts are part of the expected layout; a change in the
		// blank cells of the summary table breaks this check.
		assertTrue(text.contains("CICS Transactions\nNumber of resources\n2\n\n\nNumber of runs\n3\n"), text);
		job.graphInfo.close();
	}
}
