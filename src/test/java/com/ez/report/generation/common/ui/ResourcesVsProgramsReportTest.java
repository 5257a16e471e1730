package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.dialogShell;
import static com.ez.report.generation.common.ui.ReportRun.display;
import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.wu.filesVsPrograms.FilesVsProgramsAnalysis;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/**
 * Where-used reports from resources to the programs that use them: the first two resources of the wizard's list.
 */
class ResourcesVsProgramsReportTest {

	/** runs the analysis on the first two resources its wizard lists; returns the report's text and its CSV rows */
	static String[] runOnFirstTwo(EZReportAnalysis analysis, String id, String name) throws Exception {
		ReportJob job = ReportRun.run(ReportRun.newAnalysis(analysis, id, name), ResourcesVsProgramsReportTest::chooseFirstTwo);
		String csv = null;
		for (IAction action : ReportRun.exportActions(job.graphInfo.getControl())) {
			if (action instanceof PreGeneratedCSVExportAction) {
				File file = File.createTempFile("where-used", ".csv");
				Method export = AbstractExportAction.class.getDeclaredMethod("exportWithProgress", File.class, JRExportProgressMonitor.class);
				export.setAccessible(true);
				export.invoke(action, file, null);
				csv = Files.readString(file.toPath());
			}
		}
		String text = ReportRun.text(job);
		job.graphInfo.close();
		return new String[] { text, csv };
	}

	private static void chooseFirstTwo() {
		Table available = table(dialogShell());
		if (available.getItemCount() < 2) {
			display.timerExec(100, ResourcesVsProgramsReportTest::chooseFirstTwo);
			return;
		}
		available.setSelection(0, 1);
		available.notifyListeners(SWT.DefaultSelection, new Event());
		pressWhenEnabled("&Finish");
	}

	private static Table table(Control control) {
		if (control instanceof Table) {
			return (Table) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Table found = table(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void filesVsPrograms() throws Exception {
		String[] out = runOnFirstTwo(new FilesVsProgramsAnalysis(), "EZSOURCE_EZREPORT_FILES_VS_PROGRAMS_ANALYSIS", "Where-used: Files vs Programs");
		assertTrue(out[0].contains("Where-used: Files vs Programs") && out[0].contains("CUSTFILE") && out[0].contains("ORDENTRY"), out[0]);
		assertTrue(out[0].contains("Program with the most accesses: CUSTUPD (/SAMPLE/COBOL/CUSTUPD.cbl) (2)") && !out[0].contains("PAYROLL"), out[0]);
		assertTrue(out[1].contains("CUSTFILE,CUSTUPD (/SAMPLE/COBOL/CUSTUPD.cbl),REWRITE,1") && out[1].contains("ORDFILE,ORDENTRY"), out[1]);
	}
}
