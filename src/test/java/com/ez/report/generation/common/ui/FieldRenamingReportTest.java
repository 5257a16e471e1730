/*
 * Runs Field Renaming on a variable, either given as input or chosen page by page in the wizard.
 * It checks the statements and sources in the report. One test follows a statement's hyperlink and
 * checks that the source editor opens with that statement selected.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.dialogShell;
import static com.ez.report.generation.common.ui.ReportRun.find;
import static com.ez.report.generation.common.ui.ReportRun.press;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static com.ez.report.generation.common.ui.WhereUsedRun.first;
import static com.ez.report.generation.common.ui.WhereUsedRun.visibleButton;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.impact.fieldrenaming.FieldRenamingAnalysis;
import com.jasperassistant.designer.viewer.ReportViewer;

import java.lang.reflect.Method;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Field Renaming started on a variable (no wizard page is left to ask): the statements, programs and sources using it.
 */
class FieldRenamingReportTest {

	@Test
	void listsTheUsesOfTheSelectedVariable() {
		// The variable is given as input, so the wizard callback has nothing to answer.
		ReportJob job = ReportRun.run(FieldExpansionReportTest.onVariable(new FieldRenamingAnalysis(),
				"EZSOURCE_EZREPORT_FIELDRENAMING_ANALYSIS", "Field Renaming", "WS-GROSS-PAY"), () -> {
				});

		String text = text(job);
		// The statement count of 2 is followed by the text of its details link.
		assertTrue(text.contains("Started on: WS-GROSS-PAY in program PAYROLL") && text.contains("Statements\n2\ndetails"), text);
		assertTrue(text.contains("COMPUTE WS-NET-PAY = WS-GROSS-PAY * 0.8\nPAYROLL\nWS-GROSS-PAY"), text);
		assertTrue(text.contains("Source files defining the variable") && text.contains("/SAMPLE/COBOL/PAYROLL.cbl"), text);
		job.graphInfo.close();
	}

	@Test
	void statementLinkOpensTheSampleSourceAtItsLine() throws Exception {
		ReportJob job = ReportRun.run(FieldExpansionReportTest.onVariable(new FieldRenamingAnalysis(),
				"EZSOURCE_EZREPORT_FIELDRENAMING_ANALYSIS", "Field Renaming", "WS-GROSS-PAY"), () -> {
				});
		ReportViewer viewer = job.graphInfo.getReportViewer();
		JRPrintText link = null;
		// Searches every page but keeps the first match found.
		for (JRPrintPage page : ((JasperPrint) viewer.getDocument()).getPages()) {
			link = link != null ? link : statement(page.getElements(), "COMPUTE WS-NET-PAY");
		}
		// hyperlinkActivated is not public, so it is called by reflection to act as a click on the
		// link.
		Method activate = ReportViewer.class.getDeclaredMethod("hyperlinkActivated", JRPrintHyperlink.class);
		activate.setAccessible(true);
		activate.invoke(viewer, link);

		// Keeps the last shell whose title starts with PAYROLL.cbl. If none exists, editor stays
		// null and the assertion below throws.
		Shell editor = null;
		for (Shell open : ReportRun.display.getShells()) {
			editor = open.getText().startsWith("PAYROLL.cbl") ? open : editor;
		}
		// The first child of the editor shell is its text widget. The selection must be the whole
		// source line, leading blanks and the final period included.
		assertEquals("           COMPUTE WS-NET-PAY = WS-GROSS-PAY * 0.8.", ((StyledText) editor.getChildren()[0]).getSelectionText());
		editor.dispose();
		job.graphInfo.close();
	}

	/**
	 * Searches depth first, going into frames. It returns the first text element that has a
	 * hyperlink reference and whose full text starts with the prefix, or null when none does.
	 */
	private static JRPrintText statement(java.util.List<JRPrintElement> elements, String text) {
		for (JRPrintElement element : elements) {
			if (element instanceof JRPrintText && ((JRPrintText) element).getHyperlinkReference() != null
					&& ((JRPrintText) element).getFullText().startsWith(text)) {
				return (JRPrintText) element;
			}
			JRPrintText found = element instanceof JRPrintFrame ? statement(((JRPrintFrame) element).getElements(), text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	void detailsFollowTheSelectedVariable() {
		ReportJob job = ReportRun.run(FieldExpansionReportTest.onVariable(new FieldRenamingAnalysis(),
				"EZSOURCE_EZREPORT_FIELDRENAMING_ANALYSIS", "Field Renaming", "WS-NET-PAY"), () -> {
				});

		String text = text(job);
		assertTrue(text.contains("Started on: WS-NET-PAY in program PAYROLL"), text);
		// With WS-NET-PAY as the start, the report must not mention WS-GROSS-PAY anywhere.
		assertFalse(text.contains("WS-GROSS-PAY"), text);
		job.graphInfo.close();
	}

	@Test
	void finishesFromTheProjectOnAVariableOfAProgram() {
		// Nothing is given as input, so the wizard asks for the kind of start, then the program,
		// then the variable.
		ReportJob job = ReportRun.run(ReportRun.newAnalysis(new FieldRenamingAnalysis(), "EZSOURCE_EZREPORT_FIELDRENAMING_ANALYSIS",
				"Field Renaming"), () -> {
					click("A variable of a program or include");
					press("&Next >");
					click("A program");
					press("&Next >");
					choose("PAYROLL");
					press("&Next >");
					choose("WS-NET-PAY");
					// Cancel is pressed when Finish stays disabled, so the wizard still closes.
					press(find(dialogShell(), "&Finish").isEnabled() ? "&Finish" : "Cancel");
				});

		assertTrue(text(job).contains("Started on: WS-NET-PAY in program PAYROLL"), text(job));
		job.graphInfo.close();
	}

	/**
	 * Finds the visible button with this label, selects it and fires Selection so the page reacts.
	 */
	private static void click(String label) {
		Button button = visibleButton(dialogShell(), label);
		button.setSelection(true);
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Matches list items by their trimmed text's ending, and the last match is the one left
	 * selected. Selection is fired even when nothing matched.
	 */
	private static void choose(String name) {
		List list = first(dialogShell(), List.class);
		for (int i = 0; i < list.getItemCount(); i++) {
			if (list.getItem(i).trim().endsWith(name)) {
				list.setSelection(i);
			}
		}
		list.notifyListeners(SWT.Selection, new Event());
	}
}
