/*
 * Runs Where Used: Programs vs Files through WhereUsedRun in two ways. For CUSTUPD and PAYROLL it
 * checks file and statement rows, the most accessed file and CSV rows. For DATEUTIL and INVCALC,
 * which use no files, it checks that the input list is still printed and that no null or statement
 * summary appears.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.wu.programsVsFiles.ProgramsVsFilesAnalysis;

import org.junit.jupiter.api.Test;

/**
 * Where Used: Programs vs Files, for two sample programs that use files and for two that use none.
 */
class ProgramsVsFilesReportTest {

	@Test
	void listsTheFilesOfTheChosenPrograms() throws Exception {
		ReportJob job = WhereUsedRun.run(ReportRun.newAnalysis(new ProgramsVsFilesAnalysis(),
				"EZSOURCE_EZREPORT_PROGRAMS_VS_FILES_ANALYSIS", "Where Used: Programs vs Files"), "CUSTUPD", "PAYROLL");

		String text = text(job);
		assertTrue(text.contains("Programs vs Files") && text.contains("CUSTUPD") && text.contains("PAYROLL"), text);
		// ORDFILE must not appear, since only CUSTUPD and PAYROLL were chosen.
		assertTrue(text.contains("CUSTFILE\nREWRITE\n1") && text.contains("PAYOUT\nWRITE") && !text.contains("ORDFILE"), text);
		// CUSTFILE is counted once for REWRITE and once for READ, so it is the most accessed file
		// with 1 + 1 = 2.
		assertTrue(text.contains("Most accessed file: CUSTFILE (2)"), text);
		String csv = WhereUsedRun.csv(job);
		assertTrue(csv.contains("CUSTUPD,CUSTFILE,READ,1") && csv.contains("PAYROLL,PAYFILE,READ,1"), csv);
		job.graphInfo.close();
	}

	@Test
	void showsNoSectionForProgramsWithoutFiles() throws Exception {
		ReportJob job = WhereUsedRun.run(ReportRun.newAnalysis(new ProgramsVsFilesAnalysis(),
				"EZSOURCE_EZREPORT_PROGRAMS_VS_FILES_ANALYSIS", "Where Used: Programs vs Files"), "DATEUTIL", "INVCALC");

		String text = text(job);
		// The input line lists both programs, joined by a comma and a space, even though neither
		// has a file section.
		assertTrue(text.contains("Number of inputs: 2\nDATEUTIL, INVCALC"), text);
		// A "null" in the text would mean an empty field was printed; "Most used statement" must
		// be absent when no statements exist.
		assertFalse(text.contains("null") || text.contains("Most used statement"), text);
		job.graphInfo.close();
	}
}
