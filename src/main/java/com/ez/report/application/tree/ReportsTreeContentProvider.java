package com.ez.report.application.tree;

import com.ez.mainframe.data.utils.Utils;
import com.ez.report.generation.common.ReportsRepository;
import com.ez.report.generation.common.model.ReportInformation;

import java.io.File;
import java.util.Arrays;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content of the reports tree of a project (the viewer's input is the project name): the catalogued reports, each
 * with its settings files.
 */
public class ReportsTreeContentProvider implements ITreeContentProvider {

	/**
	 * @return the folder holding the settings files of a report in a project
	 */
	public static File getSettingsFolder(String project, String reportName) {
		return new File(Utils.getProjectPathName(project), reportName);
	}

	/**
	 * @return the settings file of a leaf, or null for a report
	 */
	public static String getSettingsFile(String project, TreeObject obj) {
		if (obj instanceof TreeParent || obj.getParent() == null) {
			return null;
		}
		return new File(getSettingsFolder(project, obj.getParent().getName()), obj.getName() + ".properties").getPath();
	}

	@Override
	public Object[] getElements(Object inputElement) {
		String project = (String) inputElement;
		TreeParent root = new TreeParent(project);
		for (Integer indicator : ReportsRepository.getIndicators()) {
			ReportInformation info = ReportsRepository.getReportInformation(indicator);
			TreeParent report = new TreeParent(info.getReportName(), String.valueOf(indicator));
			if (info.hasProperties()) {
				String[] files = getSettingsFolder(project, info.getReportName()).list(new PropertiesFileFilter(false));
				if (files != null) {
					Arrays.sort(files);
					for (String file : files) {
						report.addChild(new TreeObject(file.substring(0, file.lastIndexOf('.'))));
					}
				}
			}
			root.addChild(report);
		}
		return root.getChildren();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		return parentElement instanceof TreeParent ? ((TreeParent) parentElement).getChildren() : new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		return element instanceof TreeObject ? ((TreeObject) element).getParent() : null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return element instanceof TreeParent && ((TreeParent) element).hasChildren();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
