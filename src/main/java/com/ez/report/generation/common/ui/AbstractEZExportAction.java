package com.ez.report.generation.common.ui;

import com.ez.report.generation.common.utils.Utils;
import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Export action of the report tab: exports the document, then copies beside it the extra files (graphs) the
 * report refers to.
 */
public abstract class AbstractEZExportAction extends AbstractExportAction {
	private static final Logger L = LoggerFactory.getLogger(AbstractEZExportAction.class);
	protected List<String> exportedFiles = new ArrayList<String>();

	public AbstractEZExportAction(IReportViewer viewer, String text, String extension, String filterName) {
		super(viewer);
		setText(text);
		setToolTipText(text);
		setFileExtensions(new String[] { "*." + extension });
		setFilterNames(new String[] { filterName });
		setDefaultFileExtension(extension);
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
