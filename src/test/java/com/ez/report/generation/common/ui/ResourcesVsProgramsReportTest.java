/*
 * Runs where-used analyses that map resources to the programs using them and checks both the
 * report text and its CSV export. runOnFirstTwo drives the wizard to pick the first one or two
 * listed resources and finish. It then exports the CSV through PreGeneratedCSVExportAction and
 * reads the report's text. check asserts that given substrings appear in the text and a given row
 * in the CSV. The last two tests cover a wizard with nothing chosen and an Adabas run that starts
 * from an input chosen in the browser.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.dialogShell;
import static com.ez.report.generation.common.ui.ReportRun.display;
import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.AnalysisBrowser;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.report.application.ezreport.reports.wu.adabasVsPrograms.AdabasVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.clFilesVsCLPrograms.CLFilesVsCLProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.dalVsPrograms.DALVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.datacomTablesVsPrograms.DatacomTablesVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.filesVsPrograms.FilesVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.filesvsscl.FilesVsSclAnalysis;
import com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms.IDMSRecordsVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms.IDMSSetsVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.idmsxRecordsVsPrograms.IDMSXRecordsVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.idmsxSetsVsPrograms.IDMSXSetsVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.includesVsPrograms.IncludesVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.logicalFilesVsPrograms.LogicalFilesVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.printerFilesVsPrograms.PrinterFilesVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.queuesVsPrograms.QueuesVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.sclvsfiles.SclVsFilesAnalysis;
import com.ez.report.application.ezreport.reports.wu.smartScreensVsPrograms.SMARTScreensVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.smartTablesVsPrograms.SMARTTablesVsProgramsAnalysis;
import com.ez.report.application.ezreport.reports.wu.sqlTablesVsPrograms.SQLTablesVsProgramsAnalysis;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/**
 * Where-used reports from resources to the programs that use them, on the first two resources of the wizard's list
 * (the one when it lists one): the report shows the programs of these resources only, and the CSV export their rows.
 */
class ResourcesVsProgramsReportTest {

	/** runs the analysis on the first two resources its wizard lists; returns the report's text and its CSV rows */
	static String[] runOnFirstTwo(EZReportAnalysis analysis, String id) throws Exception {
		// The analysis id is used as both the type id and its name.
		ReportJob job = ReportRun.run(ReportRun.newAnalysis(analysis, id, id), ResourcesVsProgramsReportTest::chooseFirstTwo);
		String csv = null;
		// csv stays null if none of the five export actions is a PreGeneratedCSVExportAction.
		for (IAction action : ReportRun.exportActions(job.graphInfo.getControl())) {
			if (action instanceof PreGeneratedCSVExportAction) {
				File file = File.createTempFile("where-used", ".csv");
				// exportWithProgress is not public, so it is reached by reflection and called with
				// a null monitor.
				Method export = AbstractExportAction.class.getDeclaredMethod("exportWithProgress", File.class, JRExportProgressMonitor.class);
				export.setAccessible(true);
				export.invoke(action, file, null);
				csv = Files.readString(file.toPath());
			}
		}
		String text = ReportRun.text(job);
		// Closed only after the text has been read, since the text comes from this tab's viewer.
		job.graphInfo.close();
		return new String[] { text, csv };
	}

	private static void chooseFirstTwo() {
		// The first table found in the dialog is taken as the list of available resources; while
		// it is still empty the step retries every 100 ms.
		Table available = table(dialogShell());
		if (available.getItemCount() == 0) {
			display.timerExec(100, ResourcesVsProgramsReportTest::chooseFirstTwo);
			return;
		}
		// Selects rows 0 to min(1, count - 1): with 1 row that is just row 0, with 5 rows rows 0
		// and 1.
		available.setSelection(0, Math.min(1, available.getItemCount() - 1));
		// DefaultSelection is the event a double-click or Enter raises on a table, sent here for
		// the chosen rows before Finish is pressed.
		available.notifyListeners(SWT.DefaultSelection, new Event());
		pressWhenEnabled("&Finish");
	}

	/**
	 * Depth-first search for the first Table; null when the tree holds none.
	 */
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
		// Checks that only the chosen files appear, with PAYROLL absent. CSV rows read resource,
		// program with its path, access and count, as in CUSTFILE,CUSTUPD
		// (/SAMPLE/COBOL/CUSTUPD.cbl),REWRITE,1.
		String[] out = runOnFirstTwo(new FilesVsProgramsAnalysis(), "EZSOURCE_EZREPORT_FILES_VS_PROGRAMS_ANALYSIS");
		assertTrue(out[0].contains("Where Used: Files vs Programs") && out[0].contains("CUSTFILE") && out[0].contains("ORDENTRY"), out[0]);
		assertTrue(out[0].contains("Program with the most accesses: CUSTUPD (/SAMPLE/COBOL/CUSTUPD.cbl) (2)") && !out[0].contains("PAYROLL"), out[0]);
		assertTrue(out[1].contains("CUSTFILE,CUSTUPD (/SAMPLE/COBOL/CUSTUPD.cbl),REWRITE,1") && out[1].contains("ORDFILE,ORDENTRY"), out[1]);
	}

	/** runs the analysis and checks that the report shows each of the texts and the CSV has the row */
	private static void check(EZReportAnalysis analysis, String id, String csvRow, String... texts) throws Exception {
		String[] out = runOnFirstTwo(analysis, id);
		for (String text : texts) {
			// Each missing text is reported together with the whole report text.
			assertTrue(out[0].contains(text), text + " in\n" + out[0]);
		}
		// Rows are matched as substrings, so a short row such as EMPLOYEE,PAYROLL only needs its
		// leading fields to match.
		assertTrue(out[1].contains(csvRow), out[1]);
	}

	@Test
	void sqlTablesVsPrograms() throws Exception {
		// The CSV must list EMPLOYEE read by PAYCALC through SELECT once, and the report must show
		// CUSTOMER updated by CUSTUPD.
		check(new SQLTablesVsProgramsAnalysis(), "EZSOURCE_EZREPORT_SQLTABLES_VS_PROGRAMS_ANALYSIS", "EMPLOYEE,PAYCALC (/SAMPLE/COBOL/PAYCALC.cbl),SELECT,1",
				"Where Used: SQL Tables vs Programs", "CUSTOMER", "CUSTUPD (/SAMPLE/COBOL/CUSTUPD.cbl)", "UPDATE");
	}

	@Test
	void idmsRecordsVsPrograms() throws Exception {
		check(new IDMSRecordsVsProgramsAnalysis(), "EZSOURCE_EZREPORT_IDMS_RECORDS_VS_PROGRAMS_ANALYSIS", "EMPLOYEE,PAYROLL",
				"Where Used: IDMS Records vs Programs", "DEPARTMENT", "OBTAIN");
	}

	@Test
	void idmsSetsVsPrograms() throws Exception {
		check(new IDMSSetsVsProgramsAnalysis(), "EZSOURCE_EZREPORT_IDMS_SETS_VS_PROGRAMS_ANALYSIS", "DEPT-EMPLOYEE,PAYROLL",
				"Where Used: IDMS Sets vs Programs", "DEPT-EMPLOYEE");
	}

	@Test
	void idmsxRecordsVsPrograms() throws Exception {
		check(new IDMSXRecordsVsProgramsAnalysis(), "EZSOURCE_EZREPORT_IDMSX_RECORDS_VS_PROGRAMS_ANALYSIS", "DEPARTMENT,PAYROLL",
				"Where Used: IDMSX Records vs Programs", "EMPLOYEE");
	}

	@Test
	void idmsxSetsVsPrograms() throws Exception {
		check(new IDMSXSetsVsProgramsAnalysis(), "EZSOURCE_EZREPORT_IDMSX_SETS_VS_PROGRAMS_ANALYSIS", "DEPT-EMPLOYEE,PAYROLL",
				"Where Used: IDMSX Sets vs Programs");
	}

	@Test
	void datacomTablesVsPrograms() throws Exception {
		// The report must show both chosen tables and ORDENTRY along with the REDKY access.
		check(new DatacomTablesVsProgramsAnalysis(), "EZSOURCE_EZREPORT_DATACOM_TABLES_VS_PROGRAMS_ANALYSIS", "PRODUCT,INVCALC",
				"Where Used: Datacom Tables vs Programs", "PRICELIST", "ORDENTRY", "REDKY");
	}

	@Test
	void adabasVsPrograms() throws Exception {
		// Adabas files appear with their database in parentheses, as in CUSTOMER-FILE (ADADB01).
		check(new AdabasVsProgramsAnalysis(), "EZSOURCE_EZREPORT_ADABAS_VS_PROGRAMS_ANALYSIS", "ORDER-FILE,CUSTINQ",
				"Where Used: Adabas Files vs Programs", "CUSTOMER-FILE (ADADB01)", "FIND");
	}

	@Test
	void queuesVsPrograms() throws Exception {
		check(new QueuesVsProgramsAnalysis(), "EZSOURCE_EZREPORT_MQUEUES_VS_PROGRAMS_ANALYSIS", "BILLING.ORDER.QUEUE,ORDENTRY",
				"Where Used: MQ Queues vs Programs", "MQPUT");
	}

	@Test
	void filesVsScl() throws Exception {
		// SCL rows name the physical file first, then the SCL member, the statement and the count.
		check(new FilesVsSclAnalysis(), "EZSOURCE_EZREPORT_FILES_VS_SCL_ANALYSIS", "PROD.PAYROLL.CHECKS,PAYSCL,ASSIGN FILE,1",
				"Where Used: Files (physical names) vs SCL", "PROD.CUSTOMER.VSAM", "CUSTSCL");
	}

	@Test
	void sclVsFiles() throws Exception {
		// The reverse direction: SCL members first, then the physical files they use.
		check(new SclVsFilesAnalysis(), "EZSOURCE_EZREPORT_SCL_VS_FILES_ANALYSIS", "PAYSCL,PROD.PAYROLL.MASTER",
				"Where Used: SCL vs Files (physical names)", "CUSTSCL", "PROD.CUSTOMER.VSAM");
	}

	@Test
	void includesVsPrograms() throws Exception {
		check(new IncludesVsProgramsAnalysis(), "EZSOURCE_EZREPORT_INCLUDES_VS_PROGRAMS_ANALYSIS", "DATEWS,DATEUTIL (/SAMPLE/COBOL/DATEUTIL.cbl),1",
				"Where Used: Includes vs Programs", "CUSTREC", "CUSTUPD (/SAMPLE/COBOL/CUSTUPD.cbl)", "PAYROLL (/SAMPLE/COBOL/PAYROLL.cbl)");
	}

	@Test
	void smartTablesVsPrograms() throws Exception {
		check(new SMARTTablesVsProgramsAnalysis(), "EZSOURCE_EZREPORT_SMART_TABLES_VS_PROGRAMS_ANALYSIS", "PRICE-TABLE,ORDENTRY",
				"Where Used: SMART Tables vs Programs", "PRICE-TABLE", "ORDENTRY");
	}

	@Test
	void smartScreensVsPrograms() throws Exception {
		// Screen rows carry the access and count, as in ORDSCR01,ORDENTRY,EXFMT,2.
		check(new SMARTScreensVsProgramsAnalysis(), "EZSOURCE_EZREPORT_SMART_SCREENS_VS_PROGRAMS_ANALYSIS", "ORDSCR01,ORDENTRY,EXFMT,2",
				"Where Used: SMART Screens vs Programs", "CUSTSCR01", "CUSTINQ");
	}

	@Test
	void printerFilesVsPrograms() throws Exception {
		check(new PrinterFilesVsProgramsAnalysis(), "EZSOURCE_EZREPORT_PRINTERFILES_VS_PROGRAMS_ANALYSIS", "INVPRTF,INVRPT,WRITE,2",
				"Where Used: Printer Files vs Programs", "CUSTPRTF", "CUSTRPT");
	}

	@Test
	void logicalFilesVsPrograms() throws Exception {
		check(new LogicalFilesVsProgramsAnalysis(), "EZSOURCE_EZREPORT_LOGICAL_FILES_VS_PROGRAMS_ANALYSIS", "ORDLF,ORDENTRY,WRITE,1",
				"Where Used: SMART Logical Files vs Programs", "CUSTLF", "CUSTRPT");
	}

	@Test
	void clFilesVsCLPrograms() throws Exception {
		// Checks both the RCVF row for ORDERSPF and a DCLF access to INVOICEPF in the text.
		check(new CLFilesVsCLProgramsAnalysis(), "EZSOURCE_EZREPORT_CLFILES_VS_CLPROGRAMS_ANALYSIS", "ORDERSPF,ORDCL,RCVF,2",
				"Where Used: CL Files vs CL Programs", "INVOICEPF", "INVCL", "DCLF");
	}

	@Test
	void dalVsPrograms() throws Exception {
		check(new DALVsProgramsAnalysis(), "EZSOURCE_EZREPORT_DAL_VS_PROGRAMS_ANALYSIS", "CUST-ACCESS,CUSTUPD (/SAMPLE/COBOL/CUSTUPD.cbl),CALL,2",
				"Where Used: DAL vs Programs", "CUST-ACCESS");
	}

	@Test
	void wizardRefusesNoResourceChosen() {
		// The name is left empty here.
		FilesVsProgramsAnalysis analysis = ReportRun.newAnalysis(new FilesVsProgramsAnalysis(), "EZSOURCE_EZREPORT_FILES_VS_PROGRAMS_ANALYSIS", "");
		// Starts true and is changed only by the timer, so if the timer never ran the assertion
		// below still fails.
		boolean[] finishEnabled = { true };
		// After 1.5 s the wizard is expected to be waiting with no resource chosen; Finish state
		// is recorded, then Cancel closes it.
		display.timerExec(1500, () -> {
			finishEnabled[0] = ReportRun.find(dialogShell(), "&Finish").isEnabled();
			ReportRun.press("Cancel");
		});
		// Cancelling must make filterInputs return true, as opposed to the false that run
		// requires.
		assertTrue(analysis.filterInputs());
		assertFalse(finishEnabled[0]);
	}

	@Test
	void adabasVsProgramsStartsFromTheAdabasFileChosenInTheBrowser() throws Exception {
		// The browser lists both Adabas files; dropping the first and adding the project leaves
		// ORDER-FILE as the chosen input.
		List<EZObjectType> inputs = new ArrayList<EZObjectType>(new AnalysisBrowser("SAMPLE").resourcesFor("EZSOURCE_EZREPORT_ADABAS_VS_PROGRAMS_ANALYSIS"));
		assertEquals("[CUSTOMER-FILE (ADADB01), ORDER-FILE (ADADB01)]", inputs.toString());
		inputs.remove(0);
		inputs.add(AnalysisBrowser.projectInput("SAMPLE"));
		AdabasVsProgramsAnalysis analysis = new AdabasVsProgramsAnalysis();
		analysis.setType(new EZAnalysisType("EZSOURCE_EZREPORT_ADABAS_VS_PROGRAMS_ANALYSIS", ""));
		analysis.setInputs(inputs);
		// With the input already chosen, the wizard only needs Finish, and the report must cover
		// ORDER-FILE alone.
		ReportJob job = ReportRun.run(analysis, () -> pressWhenEnabled("&Finish"));
		String text = ReportRun.text(job);
		assertTrue(text.contains("ORDER-FILE (ADADB01)") && !text.contains("CUSTOMER-FILE"), text);
		job.graphInfo.close();
	}
}
