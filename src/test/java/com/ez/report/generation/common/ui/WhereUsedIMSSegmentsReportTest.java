/*
 * Runs the two where-used analyses between IMS segments and programs. For segments vs programs,
 * the databases are chosen on the wizard's first page and Next is pressed. The segments, named
 * database:segment, are then chosen on the next page before Finish. For programs vs segments,
 * WhereUsedRun.run is given the program names.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.newAnalysis;
import static com.ez.report.generation.common.ui.ReportRun.press;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSSegmentsVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsvsimssegments.ProgramsVsIMSSegmentsAnalysis;

import org.junit.jupiter.api.Test;

/**
 * Where-used reports of IMS segments: segments (chosen through their databases) vs programs, programs vs segments.
 */
class WhereUsedIMSSegmentsReportTest {

	@Test
	void imsSegmentsVsPrograms() throws Exception {
		ReportJob job = ReportRun.run(newAnalysis(new IMSSegmentsVsProgramsAnalysis(), "EZSOURCE_MAINFRAME_REPORT_IMSSEGMENT_VS_PROGRAMS_ANALYSIS",
				"Where Used: IMS Segments vs Programs"), () -> WhereUsedRun.choose(() -> {
					// This step runs once the outer choose has moved CUSTDB and ORDERDB. The inner
					// choose finds the first visible table again and waits on the timer until that
					// table has rows.
					press("&Next >");
					WhereUsedRun.choose(() -> press("&Finish"), "CUSTDB:CUSTORD", "ORDERDB:ORDLINE");
				}, "CUSTDB", "ORDERDB"));
		String text = text(job);
		assertTrue(text.contains("CUSTDB: CUSTORD") && text.contains("Program: CUSTRPT") && text.contains("GNP"), text);
		// CUSTADDR is a segment of CUSTDB that was not chosen, so it must be missing from the
		// text.
		assertTrue(text.contains("ORDERDB: ORDLINE") && text.contains("Program: ORDENTRY") && !text.contains("CUSTADDR"), text);
		// The CSV row holds the segment, the program, ISRT, a second segment and then 2, separated
		// by commas.
		assertTrue(WhereUsedRun.csv(job).contains("ORDERDB:ORDLINE,ORDENTRY,ISRT,ORDERDB:ORDROOT,2"));
		job.graphInfo.close();
	}

	@Test
	void programsVsIMSSegments() throws Exception {
		ReportJob job = WhereUsedRun.run(newAnalysis(new ProgramsVsIMSSegmentsAnalysis(), "EZSOURCE_MAINFRAME_REPORT_PROGRAMS_VS_IMSSEGMENT_ANALYSIS",
				"Where Used: Programs vs IMS Segments"), "CUSTRPT", "ORDENTRY");
		String text = text(job);
		// CUSTADDR must appear together with the bracketed line naming CUSTDB: CUSTROOT.
		assertTrue(text.contains("Program: CUSTRPT") && text.contains("CUSTDB: CUSTADDR") && text.contains("(through CUSTDB: CUSTROOT)"), text);
		assertTrue(text.contains("Program: ORDENTRY") && text.contains("ORDERDB: ORDLINE") && text.contains("ISRT"), text);
		job.graphInfo.close();
	}
}
