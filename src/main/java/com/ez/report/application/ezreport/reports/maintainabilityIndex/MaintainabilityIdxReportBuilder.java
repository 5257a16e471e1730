/*
 * Computes a maintainability index for each selected program by joining the measure rows and the
 * statement counts that MetricsReportBuilder queries. computeRows first gathers every program's
 * statement counts. It then walks the measure rows and matches each to its counts by program id.
 * The four figures go into the c1 to c4 columns, and the raw index also goes into the metric
 * column.
 */
package com.ez.report.application.ezreport.reports.maintainabilityIndex;

import com.ez.internal.analysis.AnalysisType;
import com.ez.report.application.ezreport.reports.threshold.MetricsReportBuilder;
import com.ez.report.application.properties.ReportPreferenceUtils;
import com.ez.report.generation.common.utils.RGB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Maintainability index of the selected programs, 171 - 5.2 ln(Halstead volume) - 0.23 cyclomatic complexity -
 * 16.2 ln(lines of code), every statement counted as an operator; each program at the level that the thresholds and
 * colours of the maintainability settings give (low values are hard to maintain).
 */
public class MaintainabilityIdxReportBuilder extends MetricsReportBuilder {

	public MaintainabilityIdxReportBuilder(String reportName, String settings) {
		super(settings);
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_MAINTAINABILITY_ANALYSIS;
	}

	@Override
	protected int getIdentifier() {
		return 3;
	}

	@Override
	protected String[] getColumnKeys() {
		return new String[] { "column.loc", "column.complexity", "column.volume", "column.index" };
	}

	@Override
	protected Integer[] getDefaultThresholds() {
		return new Integer[] { ReportPreferenceUtils.DEF_MAINTAINABILITY_DIFFICULT, ReportPreferenceUtils.DEF_MAINTAINABILITY_MEDIUM };
	}

	@Override
	protected RGB[] getDefaultColors() {
		return new RGB[] { ReportPreferenceUtils.DEF_MAINTAINABILITY_DIFFICULT_COLOR, ReportPreferenceUtils.DEF_MAINTAINABILITY_MEDIUM_COLOR,
				ReportPreferenceUtils.DEF_MAINTAINABILITY_EASY_COLOR };
	}

	@Override
	protected List<Map<String, Object>> computeRows(IProgressMonitor monitor) {
		Map<String, Map<Integer, Integer>> counts = statementCounts(monitor);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String[] data : query(METRICS_PROC, monitor)) {
			// A program with no statement rows gets an empty map, so its distinct and total
			// operators are both 0.
			Map<Integer, Integer> stmts = counts.getOrDefault(data[0], Collections.<Integer, Integer>emptyMap());
			int total1 = 0;
			for (int count : stmts.values()) {
				total1 += count;
			}
			int loc = Integer.parseInt(data[3]);
			// Cyclomatic complexity is the number of decision points plus one, so data[4] = 4
			// gives 5.
			int complexity = Integer.parseInt(data[4]) + 1;
			// Distinct operators are the number of statement types seen, and total operators are
			// the sum of their counts. For example, counts {1:10, 2:5} with 8 distinct and 30
			// total operands give n = 10 and N = 45, so the volume is 45 × log2 10 ≈ 149.5.
			double volume = volume(stmts.size(), Integer.parseInt(data[5]), total1, Integer.parseInt(data[6]));
			// A zero volume or zero lines of code turns its log term into 0, so Math.log never
			// gets 0. With volume 149.5, complexity 5 and loc 100, the index is 171 - 26.04 - 1.15
			// - 74.60 ≈ 69.2.
			double index = 171 - 5.2 * (volume > 0 ? Math.log(volume) : 0) - 0.23 * complexity - 16.2 * (loc > 0 ? Math.log(loc) : 0);
			Map<String, Object> row = newRow(data[1], data[2]);
			row.put("c1", data[3]);
			row.put("c2", String.valueOf(complexity));
			row.put("c3", format(volume));
			row.put("c4", format(index));
			row.put("metric", index);
			rows.add(row);
		}
		return rows;
	}
}
