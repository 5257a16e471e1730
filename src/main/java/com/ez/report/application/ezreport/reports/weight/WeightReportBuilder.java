/*
 * For each selected program, sums its statement counts and a weighted total, where each statement
 * type's weight comes from the settings keyed by the type id. computeRows first loads the
 * statement type names and every program's counts. It then walks the measure rows and matches each
 * to its counts by program id. A text of per-type details is added only when the showWeights input
 * is true. readSettings prefers a Properties object passed in the inputs and otherwise falls back
 * to the inherited reading.
 */
package com.ez.report.application.ezreport.reports.weight;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.StmtType;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.threshold.MetricsReportBuilder;
import com.ez.report.generation.common.utils.RGB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Statement weights of the selected programs: each statement counts with the weight of its type in the weight
 * settings (1 when not set); each program at the level that the thresholds and colours of the settings give.
 */
public class WeightReportBuilder extends MetricsReportBuilder {

	public WeightReportBuilder(String reportName, String settings) {
		super(settings);
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_WEIGHT_ANALYSIS;
	}

	@Override
	protected int getIdentifier() {
		return 5;
	}

	@Override
	protected String[] getColumnKeys() {
		return new String[] { "column.statements", "column.weight" };
	}

	@Override
	protected Integer[] getDefaultThresholds() {
		return new Integer[] { com.ez.report.application.utils.Utils.DEF_COMPLEXITY_SIMPLE, com.ez.report.application.utils.Utils.DEF_COMPLEXITY_MEDIUM };
	}

	@Override
	protected RGB[] getDefaultColors() {
		return new RGB[] { com.ez.report.application.utils.Utils.DEF_COMPLEXITY_SIMPLE_COLOR,
				com.ez.report.application.utils.Utils.DEF_COMPLEXITY_MEDIUM_COLOR, com.ez.report.application.utils.Utils.DEF_COMPLEXITY_COMPLEX_COLOR };
	}

	/**
	 * @return the settings the executor read for the report, else the settings file
	 */
	@Override
	protected Properties readSettings() {
		// Any settings input is cast to Properties, so a value of another type throws
		// ClassCastException.
		Properties read = (Properties) inputs.get("settings");
		return read != null ? read : super.readSettings();
	}

	@Override
	protected List<Map<String, Object>> computeRows(IProgressMonitor monitor) {
		Map<Integer, StmtType> types = Utils.readStmtTypes();
		Map<String, Map<Integer, Integer>> counts = statementCounts(monitor);
		// The flag is false when the entry is missing or is not a Boolean, so details appear only
		// when it is explicitly true.
		boolean showWeights = Boolean.TRUE.equals(inputs.get("showWeights"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String[] data : query(METRICS_PROC, monitor)) {
			int statements = 0;
			int weight = 0;
			List<String> weights = new ArrayList<String>();
			for (Map.Entry<Integer, Integer> stmt : counts.getOrDefault(data[0], Collections.<Integer, Integer>emptyMap()).entrySet()) {
				// The weight key is the type id as text, and a missing key gives weight 1. The
				// value is trimmed before parsing, and a non-numeric value throws
				// NumberFormatException, which ends the report.
				int typeWeight = Integer.parseInt(settings.getProperty(stmt.getKey().toString(), "1").trim());
				statements += stmt.getValue();
				// For example, 12 statements of a type weighted 3 add 12 to statements and 36 to
				// weight.
				weight += stmt.getValue() * typeWeight;
				StmtType type = types.get(stmt.getKey());
				// Entries come in ascending type id because statementCounts keeps each program's
				// counts in a TreeMap. An unknown type id shows the id instead of a name, as in "7
				// 12 x 3".
				weights.add((type != null ? type.getName() : stmt.getKey().toString()) + " " + stmt.getValue() + " x " + typeWeight);
			}
			Map<String, Object> row = newRow(data[1], data[2]);
			row.put("c1", String.valueOf(statements));
			row.put("c2", String.valueOf(weight));
			row.put("metric", weight);
			if (showWeights) {
				row.put("details", Messages.getString(WeightReportBuilder.class, "details.weights", new Object[] { String.join(", ", weights) }));
			}
			rows.add(row);
		}
		return rows;
	}
}
