/*
 * A parameterized test over where-used reports of programs against resources. Each case gives the
 * analysis factory, a type suffix for the analysis ID, the display name, two expected CSV rows,
 * and a resource that must not appear. The program names come from the first field of each row.
 * The test then checks the title, the resource named in each row, the absence of the left-out
 * resource and of lowercase dotted tokens, and the CSV rows.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.wu.clProgramsVsCLFiles.CLProgramsVsCLFilesAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsAdabas.ProgramsVsAdabasAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsDAL.ProgramsVsDALAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsDatacomTables.ProgramsVsDatacomTablesAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords.ProgramsVsIDMSRecordsAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets.ProgramsVsIDMSSetsAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSXRecords.ProgramsVsIDMSXRecordsAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSXSets.ProgramsVsIDMSXSetsAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsIncludes.ProgramsVsIncludesAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsLogicalFiles.ProgramsVsLogicalFilesAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsPrinterFiles.ProgramsVsPrinterFilesAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsQueues.ProgramsVsQueuesAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsSMARTScreens.ProgramsVsSMARTScreensAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsSMARTTables.ProgramsVsSMARTTablesAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsSQLTables.ProgramsVsSQLTablesAnalysis;
import com.ez.report.application.viewer.execution.EZReportAnalysis;

import java.util.function.Supplier;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The where-used reports of programs vs resources, each for two sample programs: the title, the resources each
 * program uses (in the report and its CSV export; a second program given without row uses none), and not those of
 * the programs left out.
 */
class ProgramsVsResourcesReportTest {

	/**
	 * Fifteen cases, one per report. The second row can be a full CSV row, a program and resource
	 * pair, or a bare program name; a bare name means that program uses none of the resource.
	 */
	static Stream<Arguments> reports() {
		return Stream.of(
				report(ProgramsVsSQLTablesAnalysis::new, "PROGRAMS_VS_SQLTABLES", "Programs vs SQL Tables", "INVCALC,ORDERS,SELECT,1", "INVRPT,INVOICE,SELECT,1", "EMPLOYEE"),
				report(ProgramsVsQueuesAnalysis::new, "PROGRAMS_VS_MQUEUES", "Programs vs MQ Queues", "ORDENTRY,BILLING.ORDER.QUEUE,MQPUT,1", "INVCALC,BILLING.INVOICE.QUEUE,MQGET,1", "PAYROLL"),
				report(ProgramsVsIncludesAnalysis::new, "PROGRAMS_VS_INCLUDES", "Programs vs Includes", "PAYROLL,DATEWS,1", "CUSTUPD,CUSTREC,1", "ORDREC"),
				report(ProgramsVsIDMSRecordsAnalysis::new, "PROGRAMS_VS_IDMS_RECORDS", "Programs vs IDMS Records", "PAYROLL,DEPARTMENT,OBTAIN,1", "PAYROLL,EMPLOYEE,OBTAIN,1", "CUSTFILE"),
				report(ProgramsVsIDMSSetsAnalysis::new, "PROGRAMS_VS_IDMS_SETS", "Programs vs IDMS Sets", "PAYROLL,DEPT-EMPLOYEE,OBTAIN,1", "PAYROLL,DEPT-EMPLOYEE", "DEPARTMENT"),
				report(ProgramsVsIDMSXRecordsAnalysis::new, "PROGRAMS_VS_IDMSX_RECORDS", "Programs vs IDMSX Records", "PAYROLL,DEPARTMENT,OBTAIN,1", "PAYROLL,EMPLOYEE", "CUSTFILE"),
				report(ProgramsVsIDMSXSetsAnalysis::new, "PROGRAMS_VS_IDMSX_SETS", "Programs vs IDMSX Sets", "PAYROLL,DEPT-EMPLOYEE,OBTAIN,1", "PAYROLL,DEPT-EMPLOYEE", "DEPARTMENT"),
				report(ProgramsVsDatacomTablesAnalysis::new, "PROGRAMS_VS_DATACOM_TABLES", "Programs vs Datacom Tables", "INVCALC,PRODUCT,REDKY,2", "INVCALC,PRODUCT", "ORDERS"),
				report(ProgramsVsLogicalFilesAnalysis::new, "PROGRAMS_VS_LOGICAL_FILES", "Programs vs SMART Logical Files", "CUSTRPT,CUSTLF,READ,2", "ORDENTRY,ORDLF,WRITE,1", "PAYROLL"),
				report(ProgramsVsSMARTScreensAnalysis::new, "PROGRAMS_VS_SMART_SCREENS", "Programs vs SMART Screens", "ORDENTRY,ORDSCR02,EXFMT,1", "CUSTINQ,CUSTSCR01,EXFMT,1", "INVCALC"),
				report(ProgramsVsSMARTTablesAnalysis::new, "PROGRAMS_VS_SMART_TABLES", "Programs vs SMART Tables", "ORDENTRY,PRICE-TABLE", "INVCALC,TAX-TABLE", "CUSTUPD"),
				report(ProgramsVsPrinterFilesAnalysis::new, "PROGRAMS_VS_PRINTER_FILES", "Programs vs Printer Files", "CUSTRPT,CUSTPRTF,WRITE,3", "INVRPT,INVPRTF,WRITE,2", "ORDENTRY"),
				report(CLProgramsVsCLFilesAnalysis::new, "CL_PROGRAMS_VS_CL_FILES", "CL Programs vs CL Files", "ORDCL,ORDERSPF,RCVF,2", "INVCL,INVOICEPF,DCLF,1", "PAYROLL"),
				report(ProgramsVsAdabasAnalysis::new, "PROGRAMS_VS_ADABAS", "Programs vs Adabas Files", "CUSTINQ,CUSTOMER-FILE (ADADB01),READ,2", "PAYROLL", "PAYFILE"),
				report(ProgramsVsDALAnalysis::new, "PROGRAMS_VS_DAL", "Programs vs DAL", "CUSTUPD,CUST-ACCESS,CALL,2", "CUSTRPT", "CUSTFILE"));
	}

	/**
	 * Keeps the argument order that the test method's parameters expect.
	 */
	private static Arguments report(Supplier<EZReportAnalysis> analysis, String type, String name, String row1, String row2, String leftOut) {
		return Arguments.of(analysis, type, name, row1, row2, leftOut);
	}

	/**
	 * name = "{2}" labels each run with the report's display name.
	 */
	@ParameterizedTest(name = "{2}")
	@MethodSource("reports")
	void showsTheResourcesOfTheChosenPrograms(Supplier<EZReportAnalysis> analysis, String type, String name, String row1, String row2,
			String leftOut) throws Exception {
		// split(",")[0] takes the program: "INVCALC,ORDERS,SELECT,1" gives INVCALC, and a bare
		// "PAYROLL" gives PAYROLL.
		String[] programs = { row1.split(",")[0], row2.split(",")[0] };
		// The type is wrapped into the ID, e.g. PROGRAMS_VS_SQLTABLES becomes
		// EZSOURCE_EZREPORT_PROGRAMS_VS_SQLTABLES_ANALYSIS; the name gets the "Where Used: "
		// prefix.
		ReportJob job = WhereUsedRun.run(ReportRun.newAnalysis(analysis.get(), "EZSOURCE_EZREPORT_" + type + "_ANALYSIS", "Where Used: " + name),
				programs);

		String text = text(job);
		// The regex removes the first field with its comma and everything from the next comma on:
		// "INVRPT,INVOICE,SELECT,1" gives INVOICE. A bare "PAYROLL" gives "", which every text
		// contains.
		assertTrue(text.contains(name) && text.contains(row1.split(",")[1]) && text.contains(row2.replaceAll("^[^,]*,?|,.*", "")), text);
		// The pattern rejects any word-bounded lowercase token joined by dots, such as a.b or
		// a.b.c; uppercase names like BILLING.ORDER.QUEUE still pass.
		assertTrue(!text.contains(leftOut) && !text.matches("(?s).*\\b[a-z]+\\.[a-z]+(\\.[a-z]+)*\\b.*"), text);
		String csv = WhereUsedRun.csv(job);
		// When row2 has no comma, row1 is checked a second time instead, so bare program rows need
		// no CSV line.
		assertTrue(csv.contains(row1) && csv.contains(row2.contains(",") ? row2 : row1), csv);
		job.graphInfo.close();
	}
}
