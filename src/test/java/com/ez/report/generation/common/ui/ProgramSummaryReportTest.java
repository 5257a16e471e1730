/*
 * Tests Programs Inventory (Summary) in four ways. It runs the report from the wizard. It runs it
 * through WhereUsedRun for two chosen programs and totals their BFP values. It starts it with
 * PAYROLL preset as input and only Finish pressed. Finally it checks that NoChildrensFilter offers
 * the report for top-level programs and refuses a nested one. The program helper looks up SAMPLE
 * inputs by name for the last two tests.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.AnalysisBrowser;
import com.ez.internal.analysis.config.inputs.EZSourceProgram;
import com.ez.internal.id.EZEntityID;
import com.ez.report.application.ezreport.reports.summary.NoChildrensFilter;
import com.ez.report.application.ezreport.reports.summary.programSummary.ProgramSummaryAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Programs Inventory (Summary): the programs chosen in the wizard with what they use, and the totals; offered and
 * started for selected parent programs.
 */
class ProgramSummaryReportTest {

	@Test
	void summarizesTheSelectedPrograms() {
		ProgramSummaryAnalysis analysis = ReportRun.newAnalysis(new ProgramSummaryAnalysis(),
				"EZSOURCE_EZREPORT_PROGRAMSUMMARY_ANALYSIS", "Programs Inventory (Summary)");
		ReportJob job = ReportRun.run(analysis, () -> {
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});

		String text = text(job);
		assertTrue(text.contains("Programs Inventory (Summary)") && text.contains("PAYROLL") && text.contains("DATECONV"), text);
		// The wizard run covers 7 COBOL programs out of 12 programs in total.
		assertTrue(text.contains("Total number of COBOL Program\n7") && text.contains("Total number of programs in report: 12"), text);
		assertTrue(text.contains("PAYFILE") && text.contains("CUSTREC") && text.contains("EMPLOYEE"), text);
		job.graphInfo.close();
	}

	@Test
	void totalsTheBFPOfTheChosenPrograms() {
		// WhereUsedRun.run is given the analysis and the program names to choose, in place of a
		// scripted callback.
		ReportJob job = WhereUsedRun.run(ReportRun.newAnalysis(new ProgramSummaryAnalysis(),
				"EZSOURCE_EZREPORT_PROGRAMSUMMARY_ANALYSIS", "Programs Inventory (Summary)"), "CUSTUPD", "PAYROLL");

		String text = text(job);
		// Each chosen program gets its own BFP total: 2.4 for CUSTUPD and 1.7 for PAYROLL.
		assertTrue(text.contains("Programs: CUSTUPD\nTotal number of BFP Values\n2.4") && text.contains("Programs: PAYROLL\nTotal number of BFP Values\n1.7"), text);
		// The overall total is the sum of the per-program values: 2.4 + 1.7 = 4.1.
		assertTrue(text.contains("Totals\nTotal number of BFP Values\n4.1"), text);
		job.graphInfo.close();
	}

	/**
	 * findFirst().get() throws NoSuchElementException when SAMPLE has no program of that name, so
	 * a typo fails the test at once.
	 */
	private static EZSourceProgram program(String name) {
		return AnalysisBrowser.programInputs(AnalysisBrowser.projectInput("SAMPLE")).stream().filter(p -> p.getName().equals(name))
				.findFirst().get();
	}

	@Test
	void startsFromASelectedParentProgram() {
		ProgramSummaryAnalysis analysis = new ProgramSummaryAnalysis();
		analysis.setType(new EZAnalysisType("EZSOURCE_EZREPORT_PROGRAMSUMMARY_ANALYSIS", "Programs Inventory (Summary)"));
		List<Object> inputs = new ArrayList<Object>();
		inputs.add(program("PAYROLL"));
		// The same list is given both as the ANALYSIS_TYPE_INPUTS context value and through
		// setInputs, so the run starts from PAYROLL alone.
		analysis.addContextValue("ANALYSIS_TYPE_INPUTS", inputs);
		analysis.setInputs(inputs);
		// Only Finish is pressed; no selection page is scripted because the input is already set.
		ReportJob job = ReportRun.run(analysis, () -> pressWhenEnabled("&Finish"));

		String text = text(job);
		assertTrue(text.contains("Programs: PAYROLL\n") && text.contains("Listing of Files\nFile: PAYFILE"), text);
		job.graphInfo.close();
	}

	@Test
	void isOfferedForParentProgramsOnly() {
		NoChildrensFilter filter = new NoChildrensFilter();
		assertTrue(filter.checkAnalysisAvailability(Arrays.asList(program("PAYROLL"))));
		// DATECNV1 is a second top-level program, so availability does not depend on the one
		// program PAYROLL.
		assertTrue(filter.checkAnalysisAvailability(Arrays.asList(program("DATECNV1"))));
		// PAYSUB is built from PAYROLL's project segment and a program ID segment that also names
		// PAYROLL; the filter must refuse it.
		EZSourceProgram nested = new EZSourceProgram("PAYSUB", new EZEntityID(program("PAYROLL").getEntID().getSegment(EZSourceProjectIDSg.class),
				new EZSourceProgramIDSg(99, "PAYSUB", 1, 1, "PAYROLL")));
		assertFalse(filter.checkAnalysisAvailability(Arrays.asList(nested)));
	}
}
