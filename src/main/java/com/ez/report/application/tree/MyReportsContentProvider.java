package com.ez.report.application.tree;

import com.ez.report.generation.common.ReportsRepository;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Content of My Reports (the viewer's input is the my-reports map: report name to the names of its settings added,
 * "default" when the report itself was added): the reports added, each with the settings added.
 */
public class MyReportsContentProvider extends ReportsTreeContentProvider {
	public static final String DEFAULT_ENTRY = "default";

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object[] getElements(Object inputElement) {
		TreeParent root = new TreeParent("");
		for (Map.Entry<String, List> entry : new TreeMap<String, List>((Map) inputElement).entrySet()) {
			TreeParent report = new TreeParent(entry.getKey(), indicatorOf(entry.getKey()));
			for (Object setting : entry.getValue()) {
				if (!DEFAULT_ENTRY.equals(setting)) {
					report.addChild(new TreeObject((String) setting));
				}
			}
			root.addChild(report);
		}
		return root.getChildren();
	}

	private static String indicatorOf(String reportName) {
		for (Integer indicator : ReportsRepository.getIndicators()) {
			if (ReportsRepository.getReportInformation(indicator).getReportName().equals(reportName)) {
				return String.valueOf(indicator);
			}
		}
		return null;
	}
}
