/*
 * Builds all report rows eagerly in the constructor: it sorts the rules, runs each on one
 * connection, and groups its results by program. The same row maps go to both the main iteration
 * and the SummaryElement. JasperReports then calls nextItem and getFieldValue on this source. The
 * nested program and line sources are rebuilt on each field read.
 */
package com.ez.report.application.ezreport.reports.codingrules;

import com.ez.codingrules.cobol.CobolRule;
import com.ez.common.model.LogMessage;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Applies the rules to the chosen programs: one row per rule (ruleName, ruleDescription, weight, violations and
 * programsDataSource: per program its name, violations count and linesDataSource of details).
 */
public class Datasource extends AbstractReportDataSource {

	private static final Logger L = LoggerFactory.getLogger(Datasource.class);

	/**
	 * One map per rule, in rule order; replaced by cleanMemory.
	 */
	private List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	/**
	 * Shares the row maps added to rows, so both sources show the same values.
	 */
	private final SummaryElement summary = new SummaryElement();
	/**
	 * Created once the constructor has filled rows; null after closeTransfer or cleanMemory, which
	 * makes nextItem return false.
	 */
	private Iterator<Map<String, Object>> it;
	private Map<String, Object> current;

	@SuppressWarnings("unchecked")
	public Datasource(Set<CobolRule> rules, Collection<Integer> prgIds, boolean onAllResources, IProgressMonitor monitor,
			Collection<LogMessage> messages) {
		List<CobolRule> sorted = new ArrayList<CobolRule>(rules);
		// Rows come out in case-insensitive rule-name order.
		Collections.sort(sorted, new RulesComparator());
		// The connection is released in the finally block even when a rule fails.
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			for (CobolRule rule : sorted) {
				Map<String, List<Map<String, ?>>> perProgram = new LinkedHashMap<String, List<Map<String, ?>>>();
				for (String[] v : rule.apply(conn)) {
					// In each result, v[0] is parsed as a program id and checked only when
					// filtering applies, v[1] is the grouping key that becomes programName, and
					// the optional v[2] is the detail. The LinkedHashMap keeps programs in order
					// of first appearance.
					if (onAllResources || prgIds == null || prgIds.contains(Integer.valueOf(v[0]))) {
						Map<String, Object> line = new HashMap<String, Object>();
						line.put("detail", v.length > 2 ? v[2] : null); //$NON-NLS-1$
						perProgram.computeIfAbsent(v[1], k -> new ArrayList<Map<String, ?>>()).add(line);
					}
				}
				List<Map<String, ?>> programs = new ArrayList<Map<String, ?>>();
				int violations = 0;
				for (Map.Entry<String, List<Map<String, ?>>> e : perProgram.entrySet()) {
					Map<String, Object> prg = new HashMap<String, Object>();
					prg.put("programName", e.getKey()); //$NON-NLS-1$
					prg.put("violations", e.getValue().size()); //$NON-NLS-1$
					prg.put("lines", e.getValue()); //$NON-NLS-1$
					programs.add(prg);
					// The rule total is the sum of its programs' line counts: programs with 3 and
					// 2 lines give 5.
					violations += e.getValue().size();
				}
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("ruleName", rule.getName()); //$NON-NLS-1$
				row.put("ruleDescription", rule.getDescription()); //$NON-NLS-1$
				row.put("weight", rule.getWeight()); //$NON-NLS-1$
				row.put("violations", violations); //$NON-NLS-1$
				row.put("programs", programs); //$NON-NLS-1$
				rows.add(row);
				summary.rows.add(row);
				L.debug("rule {}: {} violations in {} programs", rule.getName(), violations, programs.size());
				// Progress advances by 10 per rule.
				monitor.worked(10);
			}
		} finally {
			EZSourceConnectionManager.release(conn);
		}
		it = rows.iterator();
	}

	public List<Map<String, Object>> getRows() {
		return rows;
	}

	public SummaryElement getSummaryElement() {
		return summary;
	}

	@Override
	public boolean nextItem() throws JRException {
		// Once the iterator is exhausted or cleared, current becomes null and every field reads as
		// null.
		current = it != null && it.hasNext() ? it.next() : null;
		return current != null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		if (current == null) {
			return null;
		}
		if ("programsDataSource".equals(field.getName())) { //$NON-NLS-1$
			// Fresh sources are built on each read because a JRMapCollectionDataSource is consumed
			// as it is iterated. The program map is copied so the stored row never holds a source.
			List<Map<String, ?>> programs = new ArrayList<Map<String, ?>>();
			for (Map<String, ?> p : (List<Map<String, ?>>) current.get("programs")) { //$NON-NLS-1$
				Map<String, Object> copy = new HashMap<String, Object>(p);
				copy.put("linesDataSource", new JRMapCollectionDataSource((List<Map<String, ?>>) p.get("lines"))); //$NON-NLS-1$ //$NON-NLS-2$
				programs.add(copy);
			}
			return new JRMapCollectionDataSource(programs);
		}
		return current.get(field.getName());
	}

	public void closeTransfer() {
		it = null;
	}

	/**
	 * Only the main rows are dropped; the summary keeps its own references to the row maps.
	 */
	public void cleanMemory() {
		rows = new ArrayList<Map<String, Object>>();
		it = null;
		current = null;
	}

	/**
	 * The summary of the rules: per rule its name, weight and violations count.
	 */
	public static class SummaryElement extends AbstractReportDataSource {

		private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		/**
		 * Starts before the first row; it is never reset, so this summary can be iterated only
		 * once.
		 */
		private int index = -1;

		public String getRulesTOC() {
			StringBuilder sb = new StringBuilder();
			for (Map<String, Object> r : rows) {
				// Joins the rule names with commas in row order, for example "RuleA, RuleB".
				sb.append(sb.length() == 0 ? "" : ", ").append(r.get("ruleName")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			return sb.toString();
		}

		@Override
		public boolean nextItem() throws JRException {
			return ++index < rows.size();
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			// Valid only after nextItem has returned true; otherwise index is out of range.
			return rows.get(index).get(field.getName());
		}
	}
}
