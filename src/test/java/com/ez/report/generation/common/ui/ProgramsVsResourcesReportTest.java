package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.wu.programsVsDatacomTables.ProgramsVsDatacomTablesAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords.ProgramsVsIDMSRecordsAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets.ProgramsVsIDMSSetsAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSXRecords.ProgramsVsIDMSXRecordsAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSXSets.ProgramsVsIDMSXSetsAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsIncludes.ProgramsVsIncludesAnalysis;
import com.ez.report.application.ezreport.reports.wu.programsVsLogicalFiles.ProgramsVsLogicalFilesAnalysis;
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
 * program uses (in the report and its CSV export), and not those of the programs left out.
 */
class ProgramsVsResourcesReportTest {

	static Stream<Arguments> reports() {
		return Stream.of(
				report(ProgramsVsSQLTablesAnalysis::new, "SQLTABLES", "SQL Tables", "INVCALC,ORDERS,SELECT,1", "INVRPT,INVOICE,SELECT,1", "EMPLOYEE"),
				report(ProgramsVsQueuesAnalysis::new, "MQUEUES", "MQ Queues", "ORDENTRY,BILLING.ORDER.QUEUE,MQPUT,1", "INVCALC,BILLING.INVOICE.QUEUE,MQGET,1", "PAYROLL"),
				report(ProgramsVsIncludesAnalysis::new, "INCLUDES", "Includes", "PAYROLL,DATEWS,1", "CUSTUPD,CUSTREC,1", "ORDREC"),
				report(ProgramsVsIDMSRecordsAnalysis::new, "IDMS_RECORDS", "IDMS Records", "PAYROLL,DEPARTMENT,OBTAIN,1", "PAYROLL,EMPLOYEE,OBTAIN,1", "CUSTFILE"),
				report(ProgramsVsIDMSSetsAnalysis::new, "IDMS_SETS", "IDMS Sets", "PAYROLL,DEPT-EMPLOYEE,OBTAIN,1", "PAYROLL,DEPT-EMPLOYEE", "DEPARTMENT"),
				report(ProgramsVsIDMSXRecordsAnalysis::new, "IDMSX_RECORDS", "IDMSX Records", "PAYROLL,DEPARTMENT,OBTAIN,1", "PAYROLL,EMPLOYEE", "CUSTFILE"),
				report(ProgramsVsIDMSXSetsAnalysis::new, "IDMSX_SETS", "IDMSX Sets", "PAYROLL,DEPT-EMPLOYEE,OBTAIN,1", "PAYROLL,DEPT-EMPLOYEE", "DEPARTMENT"),
				report(ProgramsVsDatacomTablesAnalysis::new, "DATACOM_TABLES", "Datacom Tables", "INVCALC,PRODUCT,REDKY,2", "INVCALC,PRODUCT", "ORDERS"),
				report(ProgramsVsLogicalFilesAnalysis::new, "LOGICAL_FILES", "SMART Logical Files", "CUSTRPT,CUSTLF,READ,2", "ORDENTRY,ORDLF,WRITE,1", "PAYROLL"),
				report(ProgramsVsSMARTScreensAnalysis::new, "SMART_SCREENS", "SMART Screens", "ORDENTRY,ORDSCR02,EXFMT,1", "CUSTINQ,CUSTSCR01,EXFMT,1", "INVCALC"),
				report(ProgramsVsSMARTTablesAnalysis::new, "SMART_TABLES", "SMART Tables", "ORDENTRY,PRICE-TABLE", "INVCALC,TAX-TABLE", "CUSTUPD"));
	}

	private static Arguments report(Supplier<EZReportAnalysis> analysis, String type, String name, String row1, String row2, String leftOut) {
		return Arguments.of(analysis, type, name, row1, row2, leftOut);
	}

	@ParameterizedTest(name = "{2}")
	@MethodSource("reports")
	void showsTheResourcesOfTheChosenPrograms(Supplier<EZReportAnalysis> analysis, String type, String name, String row1, String row2,
			String leftOut) throws Exception {
		String[] programs = { row1.split(",")[0], row2.split(",")[0] };
		ReportJob job = WhereUsedRun.run(ReportRun.newAnalysis(analysis.get(), "EZSOURCE_EZREPORT_PROGRAMS_VS_" + type + "_ANALYSIS",
				"Where Used: Programs vs " + name), programs);

		String text = text(job);
		assertTrue(text.contains("Programs vs " + name) && text.contains(row1.split(",")[1]) && text.contains(row2.split(",")[1]), text);
		assertTrue(!text.contains(leftOut) && !text.matches("(?s).*\\b[a-z]+\\.[a-z]+(\\.[a-z]+)*\\b.*"), text);
		String csv = WhereUsedRun.csv(job);
		assertTrue(csv.contains(row1) && csv.contains(row2), csv);
		job.graphInfo.close();
	}
}
