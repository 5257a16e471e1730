/*
 * Runs Compare Projects with SAMPLE first and SAMPLE2 second, with no wizard step. It checks the
 * report text and the CSV rows: added files are marked "&gt;", changed ones "&lt;&gt;" and removed
 * ones "&lt;". A summary table gives per-folder counts for each kind of change.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.AnalysisBrowser;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.report.application.ezreport.reports.summary.compare.projects.CompareProjectsAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Compare Projects: the files SAMPLE2 adds, changes and removes, folder by folder.
 */
class CompareProjectsReportTest {

	@Test
	void listsTheDifferencesOfTheTwoProjects() throws Exception {
		CompareProjectsAnalysis analysis = new CompareProjectsAnalysis();
		analysis.setType(new EZAnalysisType("EZSOURCE_EZREPORT_COMPAREPROJECTS_ANALYSIS", "Compare Projects"));
		EZSourceProjectInputType second = AnalysisBrowser.projectInput("SAMPLE2");
		List<Object> inputs = new ArrayList<Object>();
		inputs.add(AnalysisBrowser.projectInput("SAMPLE"));
		inputs.add(second);
		analysis.addContextValue("ANALYSIS_TYPE_INPUTS", inputs);
		analysis.setInputs(inputs);
		ReportJob job = ReportRun.run(analysis, () -> {
		});

		String text = text(job);
		// Each section lists folders with their counts and then the files, so SAMPLE/COBOL and
		// SAMPLE/JCL each add one file.
		assertTrue(text.contains("Added\nSAMPLE/COBOL\n1\nSAMPLE/JCL\n1\nSAMPLE/COBOL\n&gt; CUSTRPT.cbl"), text);
		assertTrue(text.contains("Changed") && text.contains("&lt;&gt; PAYCALC.cbl") && text.contains("&lt;&gt; CUSTREC.cpy"), text);
		assertTrue(text.contains("&lt; BILLRUN.cbl") && text.contains("&lt; BILLJOB.jcl") && !text.contains("PAYROLL.cbl"), text);
		// In the summary, SAMPLE/COBOL counts one added, one changed and one removed file, in the
		// order of the headings.
		assertTrue(text.contains("Differences of SAMPLE from SAMPLE2\n\nAdded\nChanged\nRemoved\nSAMPLE/COBOL\n1\n1\n1"), text);
		String rows = ApplicationInventoryReportTest.csv(job);
		assertTrue(rows.contains("Changed,SAMPLE/COPY,CUSTREC.cpy") && rows.contains("Removed,SAMPLE/JCL,BILLJOB.jcl"), rows);
		// Closes the report view the job opened.
		job.graphInfo.close();
	}
}
