/*
 * Computes one row per program from the metrics query. The operator side comes from per-program
 * statement counts filtered by the settings, with type names for the optional details. The operand
 * side comes from the query's columns. Volume also serves as the row's metric value.
 */
package com.ez.report.application.ezreport.reports.halstead;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.StmtType;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.threshold.MetricsReportBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Halstead metrics of the selected programs: the statement types that the Halstead settings count as operators
 * give the operators, the repository gives the operands; volume N log2 n and difficulty n1/2 * N2/n2.
 */
public class HalsteadReportBuilder extends MetricsReportBuilder {

	public HalsteadReportBuilder(String reportName, String settings) {
		super(settings);
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_HALSTEAD_ANALYSIS;
	}

	@Override
	protected int getIdentifier() {
		return 2;
	}

	@Override
	protected String[] getColumnKeys() {
		return new String[] { "column.n1", "column.n2", "column.N1", "column.N2", "column.volume", "column.difficulty" };
	}

	@Override
	protected List<Map<String, Object>> computeRows(IProgressMonitor monitor) {
		Map<Integer, StmtType> types = Utils.readStmtTypes();
		// Keyed by the program id in data[0], mapping statement type codes to their occurrence
		// counts.
		Map<String, Map<Integer, Integer>> counts = statementCounts(monitor);
		// Operators are listed only when the input is exactly Boolean.TRUE.
		boolean showOperators = Boolean.TRUE.equals(inputs.get("showOperators"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String[] data : query(METRICS_PROC, monitor)) {
			int n1 = 0;
			int total1 = 0;
			List<String> operators = new ArrayList<String>();
			// A program with no counted statements gets n1 = 0 and N1 = 0.
			for (Map.Entry<Integer, Integer> stmt : counts.getOrDefault(data[0], Collections.<Integer, Integer>emptyMap()).entrySet()) {
				// A statement type counts as an operator unless its setting is "false" in any
				// case, so a missing setting counts. With counts {10: 4, 12: 1} and type 12 set to
				// "false", n1 = 1 and N1 = 4.
				if (!"false".equalsIgnoreCase(settings.getProperty(stmt.getKey().toString()))) {
					n1++;
					total1 += stmt.getValue();
					StmtType type = types.get(stmt.getKey());
					// An entry reads as "NAME (4)", or uses the numeric code when the type is
					// unknown.
					operators.add((type != null ? type.getName() : stmt.getKey().toString()) + " (" + stmt.getValue() + ")");
				}
			}
			// Distinct operands are read from data[5] and total operands from data[6]; both must
			// be integers.
			int n2 = Integer.parseInt(data[5]);
			int total2 = Integer.parseInt(data[6]);
			double volume = volume(n1, n2, total1, total2);
			Map<String, Object> row = newRow(data[1], data[2]);
			row.put("c1", String.valueOf(n1));
			row.put("c2", data[5]);
			row.put("c3", String.valueOf(total1));
			row.put("c4", data[6]);
			row.put("c5", format(volume));
			// The 2.0 keeps the division in floating point: n1 = 4, N2 = 30 and n2 = 10 give 4 /
			// 2.0 * 30 / 10 = 6.0. When n2 is 0 the difficulty is 0.
			row.put("c6", format(n2 > 0 ? n1 / 2.0 * total2 / n2 : 0));
			// The unformatted volume is stored alongside the formatted text in c5.
			row.put("metric", volume);
			if (showOperators) {
				row.put("details", Messages.getString(HalsteadReportBuilder.class, "details.operators", new Object[] { String.join(", ", operators) }));
			}
			rows.add(row);
		}
		return rows;
	}
}
