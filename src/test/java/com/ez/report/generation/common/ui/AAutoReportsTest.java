/*
 * Runs the three AAuto reports from their wizards and checks the document text and the CSV export
 * of each. chooseAndFinish drives a wizard: it polls the display until a visible shell holds a
 * filled table, selects the named items, moves them across with ">" and presses Finish. find
 * supplies that table, and csv pulls the export rows from the report's control. Each report test
 * closes the report tab at the end. The last test opens the job wizard only to check that Finish
 * stays disabled with nothing chosen, then cancels.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.display;
import static com.ez.report.generation.common.ui.ReportRun.press;
import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.AnalysisBrowser;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.report.application.ezreport.reports.aauto.jobVsNet.JobVsNetworkAnalysis;
import com.ez.report.application.ezreport.reports.aauto.netVsJob.NetworkVsJobAnalysis;
import com.ez.report.application.ezreport.reports.aauto.networkdependency.AAutoNetworkDependencyAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

/**
 * AAuto reports: the networks of the jobs chosen in the wizard and the jobs of the networks chosen.
 */
class AAutoReportsTest {

	/**
	 * Chooses the named items of the wizard's available list once it is filled, and finishes.
	 */
	static void chooseAndFinish(String... names) {
		// The first table found in a visible shell wins; the ternary keeps it once set, and hidden
		// shells are skipped.
		Table table = null;
		for (Shell shell : display.getShells()) {
			table = table != null || !shell.isVisible() ? table : find(shell);
		}
		// The list may still be loading, so the method schedules itself again 100 ms later on the
		// UI thread and returns, repeating until items appear.
		if (table == null || table.getItemCount() == 0) {
			display.timerExec(100, () -> chooseAndFinish(names));
			return;
		}
		List<TableItem> chosen = new ArrayList<TableItem>();
		for (TableItem item : table.getItems()) {
			// Matching is on the whole item text, so names must include the description, as in
			// "WEEKRPT (WEEKLY REPORTS)". A name with no matching item is simply not selected.
			if (Arrays.asList(names).contains(item.getText())) {
				chosen.add(item);
			}
		}
		table.setSelection(chosen.toArray(new TableItem[0]));
		press(">");
		pressWhenEnabled("&Finish");
	}

	/**
	 * Searches depth first in child order and returns the first Table, or null. A control that is
	 * not a Composite has no children to search.
	 */
	private static Table find(Control control) {
		if (control instanceof Table) {
			return (Table) control;
		}
		for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
			Table table = find(child);
			if (table != null) {
				return table;
			}
		}
		return null;
	}

	/**
	 * Uses the first CSV export action found on the report control and writes its output to a new
	 * temporary file, whose content is returned.
	 */
	static String csv(ReportJob job) throws Exception {
		for (IAction action : ReportRun.exportActions(job.graphInfo.getControl())) {
			if (action instanceof PreGeneratedCSVExportAction) {
				File file = File.createTempFile("aauto", ".csv");
				// exportWithProgress is looked up as a declared method of AbstractExportAction, so
				// setAccessible lets the call go through whatever its access. The progress monitor
				// passed is null.
				Method export = AbstractExportAction.class.getDeclaredMethod("exportWithProgress", File.class, JRExportProgressMonitor.class);
				export.setAccessible(true);
				export.invoke(action, file, null);
				return Files.readString(file.toPath());
			}
		}
		throw new AssertionError("no CSV export");
	}

	@Test
	void listsTheJobsOfTheChosenNetworks() throws Exception {
		// Two networks are chosen. PAYJOB must appear through them, while CUSTJOB and DAILYORD
		// belong only to networks that were not chosen.
		ReportJob job = ReportRun.run(ReportRun.newAnalysis(new NetworkVsJobAnalysis(), "EZSOURCE_NETWORKVSJOB_REPORT_ANALYSIS",
				"AAuto Networks vs Jobs"), () -> chooseAndFinish("WEEKRPT (WEEKLY REPORTS)", "PAYMONTH (MONTHLY PAYROLL)"));

		String text = text(job);
		assertTrue(text.contains("AAuto Networks vs Jobs") && text.contains("WEEKRPT") && text.contains("PAYJOB"), text);
		assertTrue(!text.contains("CUSTJOB") && !text.contains("DAILYORD"), text);
		String rows = csv(job);
		// Each CSV row starts with the network and its description and ends with the job.
		assertTrue(rows.contains("WEEKRPT,WEEKLY REPORTS,020,PAYJOB") && rows.contains("PAYMONTH,MONTHLY PAYROLL,010,PAYJOB"), rows);
		job.graphInfo.close();
	}

	@Test
	void listsTheNetworksOfTheChosenJobs() throws Exception {
		ReportJob job = ReportRun.run(ReportRun.newAnalysis(new JobVsNetworkAnalysis(), "EZSOURCE_JOBVSNETWORK_REPORT_ANALYSIS",
				"AAuto Jobs vs Networks"), () -> chooseAndFinish("CUSTJOB", "PAYJOB"));

		String text = text(job);
		assertTrue(text.contains("AAuto Jobs vs Networks") && text.contains("DAILYORD (DAILY ORDER INTAKE)"), text);
		assertTrue(text.contains("PAYMONTH (MONTHLY PAYROLL)") && !text.contains("NIGHTLY\n020"), text);
		String rows = csv(job);
		assertTrue(rows.contains("CUSTJOB,NIGHTLY,NIGHTLY BILLING CYCLE,010") && rows.contains("PAYJOB,WEEKRPT,WEEKLY REPORTS,020"), rows);
		job.graphInfo.close();
	}
	@Test
	void chainsTheSuccessorsOfTheChosenNetworks() throws Exception {
		AAutoNetworkDependencyAnalysis analysis = new AAutoNetworkDependencyAnalysis();
		// The analysis is built by hand so its inputs can be limited to the networks DAILYORD and
		// NIGHTLY of project SAMPLE. The wizard then only needs Finish.
		analysis.setType(new EZAnalysisType("EZSOURCE_AAUTO_REPORT_ANALYSIS", "AAuto Network Dependencies"));
		List<EZObjectType> networks = new ArrayList<EZObjectType>();
		for (EZObjectType network : AnalysisBrowser.networkInputs("SAMPLE")) {
			if (network.getName().equals("DAILYORD") || network.getName().equals("NIGHTLY")) {
				networks.add(network);
			}
		}
		analysis.addContextValue("ANALYSIS_TYPE_INPUTS", networks);
		analysis.setInputs(networks);
		ReportJob job = ReportRun.run(analysis, () -> pressWhenEnabled("&Finish"));

		String text = text(job);
		assertTrue(text.contains("AAuto Network Dependencies"), text);
		assertTrue(text.contains("DAILYORD (DAILY ORDER INTAKE) -> NIGHTLY (NIGHTLY BILLING CYCLE) -> WEEKRPT (WEEKLY REPORTS)"), text);
		assertTrue(text.contains("NIGHTLY (NIGHTLY BILLING CYCLE) -> PAYMONTH (MONTHLY PAYROLL)"), text);
		// The longest chain shown, DAILYORD -> NIGHTLY -> WEEKRPT, has 2 links.
		assertTrue(text.contains("Longest chain (links)\n2"), text);
		String rows = csv(job);
		assertTrue(rows.contains("DAILYORD") && rows.contains("PAYMONTH"), rows);
		job.graphInfo.close();
	}
	@Test
	void wizardRefusesToFinishWithNoJobChosen() {
		JobVsNetworkAnalysis analysis = ReportRun.newAnalysis(new JobVsNetworkAnalysis(), "EZSOURCE_JOBVSNETWORK_REPORT_ANALYSIS",
				"AAuto Jobs vs Networks");
		// The flag starts true, so the final check fails if the timer never reads the button.
		boolean[] finishEnabled = { true };
		// An anonymous Runnable is used because it reschedules itself through this while the job
		// list is still empty.
		display.timerExec(500, new Runnable() {
			public void run() {
				Table table = find(ReportRun.dialogShell());
				if (table == null || table.getItemCount() == 0) {
					display.timerExec(100, this);
					return;
				}
				finishEnabled[0] = ReportRun.find(ReportRun.dialogShell(), "&Finish").isEnabled();
				press("Cancel");
			}
		});
		assertTrue(analysis.filterInputs());
		assertTrue(!finishEnabled[0]);
	}
}
