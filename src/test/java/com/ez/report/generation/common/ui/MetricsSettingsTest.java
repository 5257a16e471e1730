/*
 * Checks the Settings action the AnalysisBrowser contributes for the cyclomatic analysis. The test
 * collects that entry's actions into a MenuManager and runs the single action. OK is pressed on
 * the dialog from a display timer. The test then reads the project's settings file, which must
 * hold both threshold keys. The file is removed both before the test and in finally.
 */
package com.ez.report.generation.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysisbrowser.launcher.AnalysisBrowser;
import com.ez.mainframe.data.utils.Utils;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.junit.jupiter.api.Test;

/**
 * The "Settings..." action the browser offers for the cyclomatic analysis opens its dialog; OK saves the settings file
 * of the project.
 */
class MetricsSettingsTest {

	@Test
	void settingsActionSavesTheDialogsFile() throws Exception {
		File settings = new File(Utils.getProjectPathName("SAMPLE"), "EZSOURCE_EZREPORT_CYCLOMATIC_ANALYSIS/default.properties");
		// The stale file is deleted first, so the later read can only see what the dialog wrote.
		Files.deleteIfExists(settings.toPath());
		settings.getParentFile().mkdirs();
		AnalysisBrowser browser = new AnalysisBrowser("SAMPLE");
		MenuManager menu = new MenuManager();
		for (AnalysisBrowser.AnalysisEntry entry : browser.availableAnalyses()) {
			if (entry.id.equals("EZSOURCE_EZREPORT_CYCLOMATIC_ANALYSIS")) {
				browser.contributeActions(entry, menu);
			}
		}
		IContributionItem[] items = menu.getItems();
		// Exactly one contribution is expected; the cast to ActionContributionItem below relies on
		// it.
		assertEquals(1, items.length);
		// run() does not return until the dialog closes, so the OK press is scheduled 500 ms ahead
		// on the display timer, which fires while the dialog's event loop runs.
		ReportRun.display.timerExec(500, () -> ReportRun.press("OK"));
		try {
			((ActionContributionItem) items[0]).getAction().run();
			String saved = Files.readString(settings.toPath());
			// The values 10 and 20 are what the dialog saves when OK is pressed without any edit.
			assertTrue(saved.contains("simpleThresholdPreference=10") && saved.contains("mediumThresholdPreference=20"), saved);
		} finally {
			Files.deleteIfExists(settings.toPath());
		}
	}
}
