package com.ez.report.application.ezreport.reports.documentation.vsamfile;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.report.application.viewer.execution.AnalysisInputProvider;

import java.util.Collection;
import java.util.Map;

/**
 * Inputs of the VSAM file documentation generator when it is started from the reports tree: the wizard of its
 * analysis, the chosen datasets as the inputs they wrap (as the job hands them to the viewer builder).
 */
public class VSAMFileInputProvider extends AnalysisInputProvider {

	public VSAMFileInputProvider(Map<String, Object> settings) {
		super(settings, new VSAMFileAnalysis());
	}

	@Override
	public Map<String, Object> getInputs() {
		Map<String, Object> values = super.getInputs();
		if (values != null && values.get("selected resources") instanceof Collection) {
			values.put("selected resources", BaseResourceInput4GUI.extractNonGUIObjects((Collection<?>) values.get("selected resources")));
		}
		return values;
	}
}
