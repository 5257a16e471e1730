/*
 * Defines the cyclomatic variant of the metrics report, supplying its analysis type, identifier,
 * column keys and default thresholds and colours. computeRows turns each row of the shared metrics
 * query into a table row whose complexity is the decision count plus one.
 */
package com.ez.report.application.ezreport.reports.cyclomatic;

import com.ez.internal.analysis.AnalysisType;
import com.ez.report.application.ezreport.reports.threshold.MetricsReportBuilder;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.utils.RGB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Cyclomatic complexity of the selected programs (decision points + 1), with the level of each program after the
 * thresholds and colours of the cyclomatic settings.
 */
public class CyclomaticReportBuilder extends MetricsReportBuilder {

	public CyclomaticReportBuilder(String reportName) {
		super(reportName);
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_CYCLOMATIC_ANALYSIS;
	}

	@Override
	protected int getIdentifier() {
		return 1;
	}

	@Override
	protected String[] getColumnKeys() {
		return new String[] { "column.loc", "column.decisions", "column.complexity" };
	}

	@Override
	protected Integer[] getDefaultThresholds() {
		return new Integer[] { Utils.DEF_CYCLOMATIC_EASY, Utils.DEF_CYCLOMATIC_MEDIUM };
	}

	@Override
	protected RGB[] getDefaultColors() {
		// Three colours for two thresholds: easy, medium and difficult.
		return new RGB[] { Utils.DEF_CYCLOMATIC_EASY_COLOR, Utils.DEF_CYCLOMATIC_MEDIUM_COLOR, Utils.DEF_CYCLOMATIC_DIFFICULT_COLOR };
	}

	@Override
	protected List<Map<String, Object>> computeRows(IProgressMonitor monitor) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String[] data : query(METRICS_PROC, monitor)) {
			// Column 4 holds the decision count; a non-numeric value throws NumberFormatException.
			int decisions = Integer.parseInt(data[4]);
			Map<String, Object> row = newRow(data[1], data[2]);
			row.put("c1", data[3]);
			row.put("c2", data[4]);
			// With 7 decisions, c3 holds the text "8".
			row.put("c3", String.valueOf(decisions + 1));
			// The same complexity is also stored as an Integer, while the c columns hold strings.
			row.put("metric", decisions + 1);
			rows.add(row);
		}
		return rows;
	}
}
