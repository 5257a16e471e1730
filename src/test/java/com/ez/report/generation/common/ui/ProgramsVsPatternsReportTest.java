/*
 * Tests the where-used reports that search chosen programs for a name pattern. The search helper
 * moves to the pattern page, types the pattern into its first text field, adds it and finishes.
 * WhereUsedRun.choose receives that helper together with the programs. The test checks variable
 * matches for WS-*-ID, literal matches for *ER*, and that an empty pattern leaves Add and Finish
 * disabled.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.dialogShell;
import static com.ez.report.generation.common.ui.ReportRun.find;
import static com.ez.report.generation.common.ui.ReportRun.press;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.wu.programsVsStringLiterals.ProgramsVsStringLiteralsAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsVariables.ProgramsVsVariablesAnalysis;

import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * The where-used reports that search the chosen programs for patterns: variables and string literals.
 */
class ProgramsVsPatternsReportTest {

	/**
	 * Add must be pressed before Finish, because the pattern only counts once it is in the list.
	 */
	private static void search(String pattern) {
		press("&Next >");
		WhereUsedRun.first(dialogShell(), Text.class).setText(pattern);
		press("Add");
		press("&Finish");
	}

	@Test
	void findsTheVariablesOfTheChosenPrograms() throws Exception {
		ReportJob job = ReportRun.run(ReportRun.newAnalysis(new ProgramsVsVariablesAnalysis(), "EZSOURCE_EZREPORT_PROGRAMS_VS_VARIABLES_ANALYSIS",
				"Where Used: Programs vs Variables"), () -> WhereUsedRun.choose(() -> search("WS-*-ID"), "PAYROLL", "CUSTUPD"));

		String text = text(job);
		// WS-*-ID matches WS-EMP-ID in PAYROLL; the statement and count appear on the next lines.
		assertTrue(text.contains("Programs vs Variables") && text.contains("WS-*-ID") && text.contains("WS-EMP-ID\nMOVE\n1"), text);
		// WS-GROSS-PAY does not fit WS-*-ID, so its absence shows the pattern filters names.
		assertTrue(text.contains("WS-CUST-ID") && !text.contains("WS-GROSS-PAY"), text);
		String csv = WhereUsedRun.csv(job);
		assertTrue(csv.contains("PAYROLL,WS-EMP-ID,MOVE,1") && csv.contains("CUSTUPD,WS-CUST-ID,MOVE,1"), csv);
		job.graphInfo.close();
	}

	@Test
	void findsTheLiteralsOfTheChosenPrograms() throws Exception {
		ReportJob job = ReportRun.run(ReportRun.newAnalysis(new ProgramsVsStringLiteralsAnalysis(),
				"EZSOURCE_EZREPORT_PROGRAMS_VS_STRING_LITERALS_ANALYSIS", "Where Used: Programs vs String Literals"),
				() -> WhereUsedRun.choose(() -> search("*ER*"), "CUSTUPD", "ORDENTRY"));

		String text = text(job);
		// *ER* matches ORDER ACCEPTED, which ORDENTRY uses in a DISPLAY.
		assertTrue(text.contains("Programs vs String Literals") && text.contains("ORDER ACCEPTED\nDISPLAY\n1"), text);
		// A literal can also come from a data item's initial value, as CUSTOMER NOT FOUND does;
		// PAYROLL RUN COMPLETE must be excluded.
		assertTrue(text.contains("CUSTOMER NOT FOUND\nInitial value\n1") && !text.contains("PAYROLL RUN COMPLETE"), text);
		String csv = WhereUsedRun.csv(job);
		assertTrue(csv.contains("ORDENTRY,ORDER ACCEPTED,DISPLAY,1"), csv);
		job.graphInfo.close();
	}

	@Test
	void refusesAnEmptyPattern() {
		// An array is used so the timer lambda can record results; a local boolean would have to
		// be effectively final.
		boolean[] refused = new boolean[2];
		// The script is scheduled before filterInputs, which keeps the wizard open until Cancel is
		// pressed from inside the timer.
		ReportRun.display.timerExec(500, () -> WhereUsedRun.choose(() -> {
			press("&Next >");
			// The pattern field is still empty here, so both buttons are read before anything is
			// typed.
			refused[0] = !find(dialogShell(), "Add").isEnabled();
			refused[1] = !find(dialogShell(), "&Finish").isEnabled();
			press("Cancel");
		}, "PAYROLL"));
		assertTrue(ReportRun.newAnalysis(new ProgramsVsVariablesAnalysis(), "EZSOURCE_EZREPORT_PROGRAMS_VS_VARIABLES_ANALYSIS",
				"Where Used: Programs vs Variables").filterInputs());
		// The flags are checked after filterInputs returns, because the timer set them while it
		// ran.
		assertTrue(refused[0] && refused[1]);
	}
}
