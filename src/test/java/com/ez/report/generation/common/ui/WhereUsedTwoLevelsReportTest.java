/*
 * Runs six where-used analyses: JCL jobs with datasets and with SQL tables, in both directions,
 * and programs with DBI resources, in both directions. Each goes through WhereUsedRun.run with one
 * or two names chosen from the wizard's list. The report text is checked for the chosen items, the
 * items linked to them and operations with a bracketed number, e.g. READ (2). Names that were not
 * chosen must be absent, and jobsVsDatasets also checks a CSV row.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.newAnalysis;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.wu.datasetsVsJobs.DatasetsVsJobsAnalysis;
import com.ez.report.application.ezreport.reports.wu.dbiVsPrograms.DBIVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.jobsVsDatasets.JobsVsDatasetsAnalysis;
import com.ez.report.application.ezreport.reports.wu.jobsVsSQLTables.JobsVsSQLTablesAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsDBI.ProgramsVsDBIAnalysis;
import com.ez.report.application.ezreport.reports.wu.sqlTablesVsJobs.SQLTablesVsJobsAnalysis;

import org.junit.jupiter.api.Test;

/**
 * Where-used reports in two levels (jobs, datasets, SQL tables, DBI), each for two of the items its wizard lists.
 */
class WhereUsedTwoLevelsReportTest {

	@Test
	void jobsVsDatasets() throws Exception {
		ReportJob job = WhereUsedRun.run(newAnalysis(new JobsVsDatasetsAnalysis(), "EZSOURCE_EZREPORT_JOBS_VS_DATASETS_ANALYSIS",
				"Where Used: JCL Jobs vs Datasets"), "PAYJOB", "NIGHTLY");
		String text = text(job);
		// READ (2) is matched with its bracketed number, so any other number there fails the
		// check.
		assertTrue(text.contains("JCL job: PAYJOB") && text.contains("PROD.PAYROLL.MASTER") && text.contains("READ (2)"), text);
		assertTrue(text.contains("PROD.LOADLIB(PAYROLL)") && text.contains("PAYROLL (load module)"), text);
		// SORT (utility) and the line Run by a system utility must appear. CUSTJOB was not chosen
		// and must not.
		assertTrue(text.contains("SORT (utility)") && text.contains("Run by a system utility") && !text.contains("CUSTJOB"), text);
		// The CSV row is job, dataset, program with its source path in brackets, then READ and 2.
		assertTrue(WhereUsedRun.csv(job).contains("NIGHTLY,PROD.ORDERS.VSAM,ORDENTRY (/SAMPLE/COBOL/ORDENTRY.cbl),READ,2"));
		job.graphInfo.close();
	}

	@Test
	void jobsVsSQLTables() throws Exception {
		ReportJob job = WhereUsedRun.run(newAnalysis(new JobsVsSQLTablesAnalysis(), "EZSOURCE_EZREPORT_JOBS_VS_SQLTABLES_ANALYSIS",
				"Where Used: JCL Jobs vs SQL Tables"), "CUSTJOB", "NIGHTLY");
		String text = text(job);
		assertTrue(text.contains("JCL job: CUSTJOB") && text.contains("CUSTOMER") && text.contains("UPDATE (1)"), text);
		// Programs appear with their source path in brackets, e.g. INVCALC
		// (/SAMPLE/COBOL/INVCALC.cbl).
		assertTrue(text.contains("INVOICE") && text.contains("INVCALC (/SAMPLE/COBOL/INVCALC.cbl)") && !text.contains("EMPLOYEE"), text);
		job.graphInfo.close();
	}

	@Test
	void datasetsVsJobs() throws Exception {
		ReportJob job = WhereUsedRun.run(newAnalysis(new DatasetsVsJobsAnalysis(), "EZSOURCE_EZREPORT_DATASETS_VS_JOBS_ANALYSIS",
				"Where Used: Datasets vs JCL Jobs"), "PROD.CUSTOMER.VSAM", "PROD.PAYROLL.MASTER");
		String text = text(job);
		assertTrue(text.contains("Dataset: PROD.CUSTOMER.VSAM") && text.contains("CUSTJOB") && text.contains("REWRITE (3)"), text);
		// ORDENTRY must be absent for these two datasets.
		assertTrue(text.contains("NIGHTLY") && text.contains("Dataset: PROD.PAYROLL.MASTER") && !text.contains("ORDENTRY"), text);
		job.graphInfo.close();
	}

	@Test
	void sqlTablesVsJobs() throws Exception {
		ReportJob job = WhereUsedRun.run(newAnalysis(new SQLTablesVsJobsAnalysis(), "EZSOURCE_EZREPORT_SQLTABLES_VS_JOBS_ANALYSIS",
				"Where Used: SQL Tables vs JCL Jobs"), "CUSTOMER", "EMPLOYEE");
		String text = text(job);
		assertTrue(text.contains("SQL table: CUSTOMER") && text.contains("CUSTJOB") && text.contains("PAYJOB"), text);
		// NIGHTLY must be missing when the tables are CUSTOMER and EMPLOYEE.
		assertTrue(text.contains("PAYCALC (/SAMPLE/COBOL/PAYCALC.cbl)") && !text.contains("NIGHTLY"), text);
		job.graphInfo.close();
	}

	@Test
	void programsVsDBI() throws Exception {
		ReportJob job = WhereUsedRun.run(newAnalysis(new ProgramsVsDBIAnalysis(), "EZSOURCE_EZREPORT_PROGRAMS_VS_DBI_ANALYSIS",
				"Where Used: Programs vs DBI"), "CUSTUPD", "ORDENTRY");
		String text = text(job);
		assertTrue(text.contains("Program: CUSTUPD") && text.contains("CUSTOMER-DBI") && text.contains("ORDER-DBI"), text);
		// String.contains takes no pattern, so ORD* must appear in the text literally, asterisk
		// included.
		assertTrue(text.contains("PUT") && text.contains("ORD*") && !text.contains("CUSTRPT"), text);
		job.graphInfo.close();
	}

	@Test
	void dbiVsPrograms() throws Exception {
		ReportJob job = WhereUsedRun.run(newAnalysis(new DBIVsProgramsAnalysis(), "EZSOURCE_EZREPORT_DBI_VS_PROGRAMS_ANALYSIS",
				"Where Used: DBI vs Programs"), "ORDER-DBI");
		String text = text(job);
		// Only ORDER-DBI is chosen, and CUSTUPD must not appear in its report.
		assertTrue(text.contains("DBI resource: ORDER-DBI") && text.contains("ORDENTRY") && !text.contains("CUSTUPD"), text);
		job.graphInfo.close();
	}
}
