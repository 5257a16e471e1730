/*
 * Runs eight where-used analyses between DDCL elements and files, records, sets and record groups,
 * in both directions. Each goes through WhereUsedRun.run with one or two names.
 * WhereUsedRun.choose waits until the wizard's list has rows, selects the rows whose first column
 * equals a name, moves them with > and presses Finish. Each test then checks names that must
 * appear in the report text, sometimes names that must be absent, and once a CSV row, before
 * closing job.graphInfo.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.newAnalysis;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.wu.ddclElementsVsFiles.DDCLElementsVsFilesAnalysis;
import com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecordGroups.DDCLElementsVsRecordGroupsAnalysis;
import com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecords.DDCLElementsVsRecordsAnalysis;
import com.ez.report.application.ezreport.reports.wu.ddclElementsVsSets.DDCLElementsVsSetsAnalysis;
import com.ez.report.application.ezreport.reports.wu.filesVsDDCLElements.FilesVsDDCLElementsAnalysis;
import com.ez.report.application.ezreport.reports.wu.recordGroupsVsDDCLElements.RecordGroupsVsDDCLElementsAnalysis;
import com.ez.report.application.ezreport.reports.wu.recordsVsDDCLElements.RecordsVsDDCLElementsAnalysis;
import com.ez.report.application.ezreport.reports.wu.setsVsDDCLElements.SetsVsDDCLElementsAnalysis;

import org.junit.jupiter.api.Test;

/**
 * Where-used reports of DDCL elements, each for two of the items its wizard lists.
 */
class WhereUsedDDCLReportTest {

	@Test
	void ddclElementsVsFiles() throws Exception {
		// A name that matches no row of the list is just not chosen; WhereUsedRun.choose raises no
		// error for it.
		ReportJob job = WhereUsedRun.run(newAnalysis(new DDCLElementsVsFilesAnalysis(), "EZSOURCE_EZREPORT_DDCL_ELEMENTS_VS_FILES_ANALYSIS",
				"Where Used: DDCL Elements vs Files"), "PAYBATCH", "PAYSUMRY");
		String text = text(job);
		// An element's name in the text carries its kind in brackets, e.g. PAYBATCH (ddcl batch
		// program).
		assertTrue(text.contains("PAYBATCH (ddcl batch program)") && text.contains("PAYFILE") && text.contains("PAYOUT"), text);
		String csv = WhereUsedRun.csv(job);
		// The CSV row joins the element, PAYOUT, PUT and 1 with commas. DEPTINQ was not chosen and
		// must appear in no row.
		assertTrue(csv.contains("PAYSUMRY (ddcl report program),PAYOUT,PUT,1") && !csv.contains("DEPTINQ"), csv);
		job.graphInfo.close();
	}


	@Test
	void ddclElementsVsRecords() throws Exception {
		ReportJob job = WhereUsedRun.run(newAnalysis(new DDCLElementsVsRecordsAnalysis(), "EZSOURCE_EZREPORT_DDCL_ELEMENTS_VS_RECORDS_ANALYSIS",
				"Where Used: DDCL Elements vs Records"), "PAYBATCH", "PAYSUMRY");
		String text = text(job);
		assertTrue(text.contains("PAYBATCH (ddcl batch program)") && text.contains("EMPLOYEE") && text.contains("DEPARTMENT"), text);
		// MODIFY must be missing for these two programs, while recordsVsDDCLElements below expects
		// MODIFY for the records EMPLOYEE and DEPARTMENT.
		assertTrue(text.contains("PAYSUMRY (ddcl report program)") && !text.contains("MODIFY"), text);
		job.graphInfo.close();
	}


	@Test
	void ddclElementsVsSets() throws Exception {
		// The two names are items of two kinds, a component and an exchange, and both are picked
		// from the same list.
		ReportJob job = WhereUsedRun.run(newAnalysis(new DDCLElementsVsSetsAnalysis(), "EZSOURCE_EZREPORT_DDCL_ELEMENTS_VS_SETS_ANALYSIS",
				"Where Used: DDCL Elements vs Sets"), "EMPCOMP", "PAYXCH");
		String text = text(job);
		assertTrue(text.contains("EMPCOMP (ddcl component)") && text.contains("PAYXCH (ddcl exchange)"), text);
		// FIND must appear, and PAYSUMRY, which other tests here report, must not.
		assertTrue(text.contains("DEPT-EMPLOYEE") && text.contains("FIND") && !text.contains("PAYSUMRY"), text);
		job.graphInfo.close();
	}

	@Test
	void filesVsDDCLElements() throws Exception {
		// Files are chosen here and the elements using them are checked, the reverse of
		// ddclElementsVsFiles.
		ReportJob job = WhereUsedRun.run(newAnalysis(new FilesVsDDCLElementsAnalysis(), "EZSOURCE_EZREPORT_FILES_VS_DDCL_ELEMENTS_ANALYSIS",
				"Where Used: Files vs DDCL Elements"), "PAYFILE", "PAYOUT");
		String text = text(job);
		assertTrue(text.contains("PAYFILE") && text.contains("PAYBATCH (ddcl batch program)") && text.contains("PAYSUMRY (ddcl report program)"), text);
		job.graphInfo.close();
	}

	@Test
	void ddclElementsVsRecordGroups() throws Exception {
		ReportJob job = WhereUsedRun.run(newAnalysis(new DDCLElementsVsRecordGroupsAnalysis(), "EZSOURCE_EZREPORT_DDCL_ELEMENTS_VS_RECORD_GROUPS_ANALYSIS",
				"Where Used: DDCL Elements vs Record Groups"), "EMPGRP", "PAYGRP");
		String text = text(job);
		// Both record groups must be listed with their kind, and DEPARTMENT must appear under
		// them.
		assertTrue(text.contains("EMPGRP (ddcl record group)") && text.contains("PAYGRP (ddcl record group)") && text.contains("DEPARTMENT"), text);
		job.graphInfo.close();
	}

	@Test
	void recordsVsDDCLElements() throws Exception {
		ReportJob job = WhereUsedRun.run(newAnalysis(new RecordsVsDDCLElementsAnalysis(), "EZSOURCE_EZREPORT_RECORDS_VS_DDCL_ELEMENTS_ANALYSIS",
				"Where Used: Records vs DDCL Elements"), "EMPLOYEE", "DEPARTMENT");
		String text = text(job);
		assertTrue(text.contains("EMPINQ (ddcl dialogue)") && text.contains("MODIFY") && text.contains("PAYSUMRY (ddcl report program)"), text);
		job.graphInfo.close();
	}

	@Test
	void setsVsDDCLElements() throws Exception {
		// Only one name is passed; choose takes any number of names through its varargs.
		ReportJob job = WhereUsedRun.run(newAnalysis(new SetsVsDDCLElementsAnalysis(), "EZSOURCE_EZREPORT_SETS_VS_DDCL_ELEMENTS_ANALYSIS",
				"Where Used: Sets vs DDCL Elements"), "DEPT-EMPLOYEE");
		String text = text(job);
		assertTrue(text.contains("DEPTINQ (ddcl dialogue)") && text.contains("EMPCOMP (ddcl component)"), text);
		job.graphInfo.close();
	}

	@Test
	void recordGroupsVsDDCLElements() throws Exception {
		ReportJob job = WhereUsedRun.run(newAnalysis(new RecordGroupsVsDDCLElementsAnalysis(), "EZSOURCE_EZREPORT_RECORD_GROUPS_VS_DDCL_ELEMENTS_ANALYSIS",
				"Where Used: Record Groups vs DDCL Elements"), "EMPGRP", "PAYGRP");
		String text = text(job);
		// These are the same two record groups as ddclElementsVsRecordGroups, this time with the
		// elements that use them checked.
		assertTrue(text.contains("EMPINQ (ddcl dialogue)") && text.contains("PAYSUMRY (ddcl report program)"), text);
		job.graphInfo.close();
	}
}
