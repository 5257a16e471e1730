/*
 * Exports the viewer's current document with an exporter supplied by the subclass, then processes
 * the extra files registered through addExportedFile. exportWithProgress sets the document, output
 * file and progress monitor, lets setAdditionalParameters add more, and runs the export. Only
 * after that does it call postExport, which maps each registered name through getGraphPath and
 * passes each non-null result, with the output file, to Utils.exportFile.
 */
package com.ez.report.generation.common.ui;

import com.ez.report.generation.common.utils.Utils;
import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Export action of the report tab: exports the document with its exporter, then copies beside it the extra files
 * (graphs) the report refers to.
 */
@SuppressWarnings("deprecation")
public abstract class AbstractEZExportAction<E extends JRAbstractExporter> extends AbstractExportAction {
	private static final Logger L = LoggerFactory.getLogger(AbstractEZExportAction.class);
	/**
	 * Names in registration order; nothing in this class removes them, so each export of this
	 * action processes every name registered so far, and repeated names are processed again.
	 */
	protected List<String> exportedFiles = new ArrayList<String>();

	public AbstractEZExportAction(IReportViewer viewer, String text, String extension, String filterName) {
		super(viewer);
		setText(text);
		setToolTipText(text);
		setFileExtensions(new String[] { "*." + extension });
		setFilterNames(new String[] { filterName });
		setDefaultFileExtension(extension);
	}

	/**
	 * Called once per export, so each run gets a new exporter.
	 */
	protected abstract E createExporter();

	protected void setAdditionalParameters(E exporter) {
	}

	@Override
	protected void exportWithProgress(File file, JRExportProgressMonitor monitor) throws Exception {
		E exporter = createExporter();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, getReportViewer().getDocument());
		exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
		exporter.setParameter(JRExporterParameter.PROGRESS_MONITOR, monitor);
		setAdditionalParameters(exporter);
		exporter.exportReport();
		// Reached only when exportReport returns normally; if it throws, no extra files are
		// processed.
		postExport(file);
	}

	public void addExportedFile(String file) {
		exportedFiles.add(file);
	}

	/**
	 * @return the path of an extra file to copy beside the exported document, or null to skip it
	 */
	protected String getGraphPath(String fileName) {
		return fileName;
	}

	protected void postExport(File file) throws IOException {
		for (String f : exportedFiles) {
			String path = getGraphPath(f);
			if (path != null) {
				L.debug("copy {} beside {}", path, file);
				Utils.exportFile(path, file);
			}
		}
	}
}
