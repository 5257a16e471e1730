package com.ez.report.application.ezreport.reports.codingrules;

import com.ez.codingrules.Rule;
import com.ez.codingrules.RuleInput;
import com.ez.codingrules.cobol.CobolRule;
import com.ez.common.model.LogMessage;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.utils.Triplet;
import com.ez.mainframe.reports.gui.internal.Messages;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers of the coding rules report: the inputs the selected rules need, the split of the rules between the
 * report and the CSV files, and the CSV export.
 */
public class RuleBasedUtils {

	/**
	 * Logger of the CSV export failures.
	 */
	private static final Logger L = LoggerFactory.getLogger(RuleBasedUtils.class);

	/** input key of the rules that run on the project's programs */
	public static final String ALL_PROGRAMS_KEY = "allCobolPrograms"; //$NON-NLS-1$

	private RuleBasedUtils() {
	}

	/**
	 * @return the wizard value under which the resources chosen for the rule input with this key are kept
	 */
	public static String getKeyForSelected(String inputKey) {
		// A rule input keyed by anything other than ALL_PROGRAMS_KEY keeps its resources under
		// "selected " plus the key, e.g. "copybooks" gives "selected copybooks".
		return ALL_PROGRAMS_KEY.equals(inputKey) ? "selected resources" : "selected " + inputKey; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return per input key of the selected rules: the input's query, the rules using it and its resource type
	 */
	public static Map<String, Triplet<String, List<Rule>, String>> prepareInputs(List<Rule> selected) {
		// LinkedHashMap keeps the input keys in the order they are first met among the selected
		// rules.
		Map<String, Triplet<String, List<Rule>, String>> ret = new LinkedHashMap<String, Triplet<String, List<Rule>, String>>();
		if (selected == null) {
			return ret;
		}
		for (Rule rule : selected) {
			if (rule.getInputs() == null) {
				continue;
			}
			for (RuleInput input : rule.getInputs().values()) {
				// An input with no query gets no entry and counts no rule.
				if (input.getQuery() == null) {
					continue;
				}
				Triplet<String, List<Rule>, String> info = ret.get(input.getKey());
				// The first rule met with a key fixes that key's query and type name; later rules
				// sharing the key are only added to its list.
				if (info == null) {
					info = new Triplet<String, List<Rule>, String>(input.getQuery(), new ArrayList<Rule>(), input.getTypeName());
					ret.put(input.getKey(), info);
				}
				info.getSecond().add(rule);
			}
		}
		return ret;
	}

	/**
	 * Splits the selected rules (groups give their rules) into those shown in the report and the source based
	 * ones written to CSV files.
	 * 
	 * @return true if a rule runs on the chosen programs
	 */
	public static boolean resolveRules(Collection<CobolRule> rules, Set<CobolRule> rulesForReport, Set<CobolRule> rulesForCSV,
			@SuppressWarnings("rawtypes") Map inputs) {
		boolean onPrograms = false;
		for (Rule rule : rules) {
			if (rule.isGroup()) {
				// Groups are never added themselves; their children are cast to CobolRule and
				// split by the same rules, at any depth.
				List<CobolRule> children = new ArrayList<CobolRule>();
				for (Rule child : rule.getChildren()) {
					children.add((CobolRule) child);
				}
				onPrograms |= resolveRules(children, rulesForReport, rulesForCSV, inputs);
				continue;
			}
			(rule.isSourceBased() ? rulesForCSV : rulesForReport).add((CobolRule) rule);
			// True as soon as one leaf rule, at any depth, takes the project's programs as input.
			onPrograms |= rule.getInputs() != null && rule.getInputs().containsKey(ALL_PROGRAMS_KEY);
		}
		return onPrograms;
	}

	/**
	 * Writes the violations of each rule to {@code <tmp>/<project>_<rule>.csv}.
	 * 
	 * @return the rules that could not be written
	 */
	public static List<CobolRule> exportInCSV(Set<CobolRule> rules, Collection<Integer> prgIds, IProgressMonitor monitor,
			@SuppressWarnings("rawtypes") Map inputs, String project, Collection<LogMessage> messages) {
		List<CobolRule> notExported = new ArrayList<CobolRule>();
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			for (CobolRule rule : rules) {
				// Runs of non-word characters become one underscore, e.g. rule "Dead code /
				// paragraphs" in project P gives P_Dead_code_paragraphs.csv.
				File file = new File(System.getProperty("java.io.tmpdir"), project + "_" + rule.getName().replaceAll("\\W+", "_") + ".csv"); //$NON-NLS-1$ //$NON-NLS-2$
				try (PrintWriter w = new PrintWriter(file, StandardCharsets.UTF_8)) {
					for (String[] row : rule.apply(conn)) {
						// The first field of a row is read as the program id; a null id list keeps
						// every row, and a non-numeric first field ends that rule's export through
						// the catch below.
						if (prgIds == null || prgIds.contains(Integer.valueOf(row[0]))) {
							w.println(toCsvLine(row));
						}
					}
				} catch (IOException | RuntimeException e) {
					L.warn("could not export rule {}", rule.getName(), e);
					messages.add(new LogMessage(Messages.getString(RuleBasedUtils.class, "export.error", new Object[] { rule.getName() }),
							IStatus.WARNING, "com.ez.mainframe.reports.core", e)); //$NON-NLS-1$
					notExported.add(rule);
				}
				// Ten units of progress per rule, exported or not.
				monitor.worked(10);
			}
		} finally {
			// The connection is released even when a rule fails outside the inner catch.
			EZSourceConnectionManager.release(conn);
		}
		return notExported;
	}

	/**
	 * @return the row as one CSV line, the fields holding a comma, quote or line break being quoted
	 */
	private static String toCsvLine(String[] row) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < row.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			// A null field is written as the text "null".
			String f = String.valueOf(row[i]);
			// Quoted fields double their quotes: a"b,c is written as "a""b,c".
			if (f.indexOf(',') >= 0 || f.indexOf('"') >= 0 || f.indexOf('\n') >= 0 || f.indexOf('\r') >= 0) {
				f = "\"" + f.replace("\"", "\"\"") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
			sb.append(f);
		}
		return sb.toString();
	}
}
