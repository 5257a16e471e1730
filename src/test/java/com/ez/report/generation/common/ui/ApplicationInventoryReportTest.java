/*
 * Runs the Application Inventory report with every application moved across and checks the
 * programs listed per application and type. It also checks the CSV rows. csv is shared with other
 * report tests, which reuse it for their own export checks.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.summary.applicationInventory.ApplicationInventoryAnalysis;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

import org.eclipse.jface.action.IAction;
import org.junit.jupiter.api.Test;

/**
 * Application Inventory: the programs of each application chosen in the wizard, by type.
 */
class ApplicationInventoryReportTest {

	/**
	 * @return the rows the report tab's CSV export writes
	 */
	static String csv(ReportJob job) throws Exception {
		for (IAction action : ReportRun.exportActions(job.graphInfo.getControl())) {
			if (action instanceof PreGeneratedCSVExportAction) {
				File file = File.createTempFile("report", ".csv");
				// The method is looked up as declared on AbstractExportAction, so setAccessible
				// makes the reflective call work whatever its access. A null monitor is passed.
				Method export = AbstractExportAction.class.getDeclaredMethod("exportWithProgress", File.class, JRExportProgressMonitor.class);
				export.setAccessible(true);
				export.invoke(action, file, null);
				return Files.readString(file.toPath());
			}
		}
		// Fails the calling test when the report control offers no CSV export action.
		throw new AssertionError("no CSV export");
	}

	@Test
	void listsTheProgramsOfEachApplication() throws Exception {
		ApplicationInventoryAnalysis analysis = ReportRun.newAnalysis(new ApplicationInventoryAnalysis(),
				"EZSOURCE_EZREPORT_APPLICATIONINVENTORY_ANALYSIS", "Application Inventory");
		ReportJob job = ReportRun.run(analysis, () -> {
			// ">>" moves every available application across before Finish is pressed.
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});

		String text = text(job);
		// In the text, a heading is followed by a blank line, then the type, then the program
		// names separated by blank lines.
		assertTrue(text.contains("Application: BILLING\n\nAssembler CSECT\nDATECNV1"), text);
		assertTrue(text.contains("COBOL Program\nCUSTRPT\n\nCUSTUPD\n\nDATEUTIL\n\nINVCALC\n\nORDENTRY"), text);
		assertTrue(text.contains("Application: PAYROLL") && text.contains("COBOL Program\nDATEUTIL\n\nPAYCALC\n\nPAYROLL"), text);
		assertTrue(text.contains("Total number of programs in report: 11"), text);
		String rows = csv(job);
		assertTrue(rows.contains("BILLING,PL/I Program,INVRPT") && rows.contains("PAYROLL,COBOL Program,PAYCALC"), rows);
		job.graphInfo.close();
	}
}
