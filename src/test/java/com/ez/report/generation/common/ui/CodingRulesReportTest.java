/*
 * Runs the Coding Rules wizard with all rules and two programs chosen. It checks that the report
 * lists only the violations found in those programs.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.dialogShell;
import static com.ez.report.generation.common.ui.ReportRun.press;
import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.codingrules.CodingRulesAnalysis;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

/**
 * Coding rules: the violations of the chosen rules in the chosen programs.
 */
class CodingRulesReportTest {

	@Test
	void showsTheViolationsOfTheRulesInTheChosenPrograms() {
		CodingRulesAnalysis analysis = ReportRun.newAnalysis(new CodingRulesAnalysis(), "EZSOURCE_EZREPORT_RULE_BASED_ANALYSIS", "Coding Rules");
		ReportJob job = ReportRun.run(analysis, () -> {
			// All rules in the first tree are selected. A Selection event is sent by hand because
			// selecting from code raises no event in SWT.
			Tree rules = WhereUsedRun.first(dialogShell(), Tree.class);
			rules.selectAll();
			rules.notifyListeners(SWT.Selection, new Event());
			press(">");
			press("&Next >");
			WhereUsedRun.choose(() -> {
				// The add button is the first button under the grandparent of the wizard's first
				// table.
				Button add = WhereUsedRun.first(WhereUsedRun.first(dialogShell(), Table.class).getParent().getParent(), Button.class);
				add.notifyListeners(SWT.Selection, new Event());
				pressWhenEnabled("&Finish");
			}, "PAYROLL (/SAMPLE/COBOL/PAYROLL.cbl)", "CUSTUPD (/SAMPLE/COBOL/CUSTUPD.cbl)");
		});

		String text = text(job);
		assertTrue(text.contains("Program PAYROLL: 2 violations\nCALL at line 120\nCALL at line 140"), text);
		assertTrue(text.contains("Paragraph 2000-UPDATE-CUSTOMER has 20 characters") && text.contains("Paragraph 2000-CALC-PAY"), text);
		// ORDENTRY was not chosen, so none of its violations may appear.
		assertFalse(text.contains("ORDENTRY"), text);
		job.graphInfo.close();
	}
}
