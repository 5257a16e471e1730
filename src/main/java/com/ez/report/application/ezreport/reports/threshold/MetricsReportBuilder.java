package com.ez.report.application.ezreport.reports.threshold;

import com.ez.report.application.reports.TableReportBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Builds a metrics report from the measures and the statements of the selected programs.
 */
public abstract class MetricsReportBuilder extends TableReportBuilder {
	/** measures of the programs: id, name, type code, lines of code, decision points, distinct operands, operands */
	protected static final String METRICS_PROC = "EZReports_ProgramMetrics";
	/** statements of the programs: program id, statement type id, number of statements */
	protected static final String STATEMENTS_PROC = "EZReports_ProgramStatements";

	protected MetricsReportBuilder(String settingsName) {
		super(settingsName);
	}

	/** @return the statement counts of the selected programs by program id: statement type id to count */
	protected Map<String, Map<Integer, Integer>> statementCounts(IProgressMonitor monitor) {
		Map<String, Map<Integer, Integer>> counts = new HashMap<String, Map<Integer, Integer>>();
		for (String[] row : query(STATEMENTS_PROC, monitor)) {
			counts.computeIfAbsent(row[0], k -> new TreeMap<Integer, Integer>()).put(Integer.valueOf(row[1]), Integer.valueOf(row[2]));
		}
		return counts;
	}

	/** @return the Halstead volume N log2 n of a program from its distinct and total operators and operands */
	protected static double volume(int n1, int n2, int total1, int total2) {
		int n = n1 + n2;
		return n > 1 ? (total1 + total2) * Math.log(n) / Math.log(2) : 0;
	}
}
