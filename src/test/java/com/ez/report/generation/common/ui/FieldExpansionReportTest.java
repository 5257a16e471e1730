/*
 * Runs Field Expansion started on the variable WS-GROSS-PAY of SAMPLE and checks the counts, the
 * variables and the programs the value reaches. It also exports the report's CSV through its
 * export action and checks the rows. onVariable is shared with the field impact and field renaming
 * tests.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.exportActions;
import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.AnalysisBrowser;
import com.ez.internal.analysis.config.inputs.EZSourceVariable;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.FieldExpansionAnalysis;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

import org.eclipse.jface.action.IAction;
import org.junit.jupiter.api.Test;

/**
 * Field Expansion started on a variable: the variables and programs its value reaches, through statements and calls.
 */
class FieldExpansionReportTest {

	/**
	 * Keeps every variable of SAMPLE whose name equals the given one exactly. Several matches are
	 * all kept, and none leaves the inputs empty. The same analysis is returned with its type and
	 * inputs set, so a call can sit inside ReportRun.run.
	 */
	static <A extends EZReportAnalysis> A onVariable(A analysis, String id, String name, String variable) {
		analysis.setType(new EZAnalysisType(id, name));
		List<Object> inputs = new ArrayList<Object>();
		for (EZSourceVariable v : AnalysisBrowser.variableInputs(AnalysisBrowser.projectInput("SAMPLE"))) {
			if (v.getName().equals(variable)) {
				inputs.add(v);
			}
		}
		analysis.addContextValue("ANALYSIS_TYPE_INPUTS", inputs);
		analysis.setInputs(inputs);
		return analysis;
	}

	@Test
	void expandsTheSelectedVariable() throws Exception {
		ReportJob job = ReportRun.run(onVariable(new FieldExpansionAnalysis(), "EZSOURCE_EZREPORT_FIELDEXPANSION_ANALYSIS",
				"Field Expansion", "WS-GROSS-PAY"), () -> pressWhenEnabled("&Finish"));

		String text = text(job);
		// Five variables in two programs are reached from WS-GROSS-PAY.
		assertTrue(text.contains("Started on: WS-GROSS-PAY in program PAYROLL") && text.contains("Variables\n5\nPrograms\n2"), text);
		assertTrue(text.contains("PAY-RECORD\nPR-NET-PAY") && text.contains("LK-PAY-AREA\nLK-NET-PAY"), text);
		assertTrue(text.contains("Impact on program PAYCALC") && text.contains("Linkage of LK-GROSS-PAY"), text);

		// Only PreGeneratedCSVExportAction instances are exported. If the view has none, the CSV
		// check is skipped without failing.
		for (IAction action : exportActions(job.graphInfo.getControl())) {
			if (action instanceof PreGeneratedCSVExportAction) {
				File file = File.createTempFile("impact", ".csv");
				// exportWithProgress is not public, so it is called by reflection with a null
				// progress monitor.
				Method export = AbstractExportAction.class.getDeclaredMethod("exportWithProgress", File.class, JRExportProgressMonitor.class);
				export.setAccessible(true);
				export.invoke(action, file, null);
				String rows = Files.readString(file.toPath());
				assertTrue(rows.contains("WS-GROSS-PAY") && rows.contains("LK-NET-PAY"), rows);
			}
		}
		job.graphInfo.close();
	}
}
