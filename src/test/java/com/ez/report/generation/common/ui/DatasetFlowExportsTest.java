/*
 * Builds a DatasetFlowView for SAMPLE in a new shell and calls each of its three export actions
 * directly. For every format it checks that the report and the graph file written beside it are
 * both non-trivial, and then that an RTF export holds dataset names.
 */
package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.display;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.mainframe.gui.datasetflow.DatasetFlowView;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The dataset-flow exports of the host's Dataset Flow: each writes the report and copies its graph beside it.
 */
class DatasetFlowExportsTest {

	@Test
	void exportsTheDatasetFlowWithItsGraph() throws Exception {
		Shell shell = new Shell(display);
		DatasetFlowView flow = new DatasetFlowView();
		flow.createPartControl(shell, "SAMPLE");
		// exportWithProgress is not public on AbstractExportAction, so it is reached by
		// reflection; the progress monitor passed is null.
		Method export = AbstractExportAction.class.getDeclaredMethod("exportWithProgress", File.class, JRExportProgressMonitor.class);
		export.setAccessible(true);
		assertEquals(3, flow.getExports().size());
		for (String extension : new String[] { "pdf", "rtf", "docx" }) {
			File dir = Files.createTempDirectory("flow").toFile();
			File file = new File(dir, "flow." + extension);
			// Picks the action whose text, in lower case, contains the extension. Each format gets
			// its own temporary folder, so the graph file checked belongs to that export.
			export.invoke(flow.getExports().stream().filter(a -> a.getText().toLowerCase().contains(extension)).findFirst().get(), file, null);
			// A size above 1000 bytes is the bar for a file with real content; the graph file name
			// comes from graphFileName for the project.
			assertTrue(file.length() > 1000 && new File(dir, DatasetFlowView.graphFileName("SAMPLE")).length() > 1000, extension);
		}
		File rtf = File.createTempFile("flow", ".rtf");
		// This relies on the second export action in the list being the RTF one. RTF is plain
		// text, so the dataset names can be searched directly.
		export.invoke(flow.getExports().get(1), rtf, null);
		String text = Files.readString(rtf.toPath());
		assertTrue(text.contains("PROD.PAYROLL.MASTER") && text.contains("CUSTFILE"));
		shell.dispose();
	}
}
