/*
 * Runs Field Impact Analysis on WS-GROSS-PAY. The wizard callback first checks that Finish is
 * disabled, then picks the forward direction and finishes. The test checks the direction line, the
 * called programs, the impacted variables and the legend in the text.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.dialogShell;
import static com.ez.report.generation.common.ui.ReportRun.find;
import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.impact.impactAnalysis.FieldImpactAnalysis;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * Field Impact Analysis started on a variable, forward: the variables, programs and calls its value flows through.
 */
class FieldImpactReportTest {

	@Test
	void followsTheVariableForward() {
		ReportJob job = ReportRun.run(FieldExpansionReportTest.onVariable(new FieldImpactAnalysis(),
				"EZSOURCE_EZREPORT_FIELDIMPACT_ANALYSIS", "Field Impact Analysis", "WS-GROSS-PAY"), () -> {
					// No direction is chosen yet, so Finish must not be enabled.
					assertFalse(find(dialogShell(), "&Finish").isEnabled());
					Button forward = find(dialogShell(), "Forward (where the data goes)");
					forward.setSelection(true);
					// setSelection alone sends no event, so the Selection event is fired for the
					// wizard page to see the choice and enable Finish.
					forward.notifyListeners(SWT.Selection, new Event());
					pressWhenEnabled("&Finish");
				});

		String text = text(job);
		assertTrue(text.contains("Field Impact Analysis") && text.contains("Direction: forward, unlimited depth"), text);
		// A call is shown as the calling variable followed by the linkage variable it passes into,
		// here WS-GROSS-PAY into LK-GROSS-PAY of PAYCALC.
		assertTrue(text.contains("Programs called by PAYROLL\nPAYCALC\nWS-GROSS-PAY\nLK-GROSS-PAY"), text);
		assertTrue(text.contains("Impacted variables of program PAYCALC\nLK-GROSS-PAY\nLK-NET-PAY"), text);
		assertTrue(text.contains("Legend of the data flows") && text.contains("Variable WS-GROSS-PAY of program PAYROLL"), text);
		job.graphInfo.close();
	}
}
