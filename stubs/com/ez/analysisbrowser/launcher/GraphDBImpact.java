// Stand-in for the host's graph-database impact view: for one selected variable it reads the impact result that the
// graph database holds for it (procedure EZViewer_GraphDB_Impact, keyed by the variable id, one row per element of
// the result) and starts the plug-in's impact report on it through the analysis' public setInputs, with the context
// values the view hands over. As an analysis filter it offers the report for exactly one selected variable.
package com.ez.analysisbrowser.launcher;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.analysis.config.inputs.EZSourceVariable;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.Pair;
import com.ez.workspace.analysis.EZAnalysis;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceVariableIDSg;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GraphDBImpact {
	public static final String ANALYSIS_ID = "EZSOURCE_EZREPORT_GRAPHDB_IMPACT_ANALYSIS";

	@SuppressWarnings("rawtypes")
	public boolean checkAnalysisAvailability(Collection inputs) {
		return inputs != null && inputs.size() == 1 && inputs.iterator().next() instanceof EZSourceVariable;
	}

	/**
	 * Hands the impact result of the variable to the analysis. Rows of the procedure: c0 the kind of element, then
	 * V (impacted variable): name, parent record, id, source, language, line, program, "true" when defined in a program;
	 * P (program): name, id, path, language, line;
	 * C (call): from id, from name, to id, to name, direction (1 forward), argument id, argument, parameter id,
	 * parameter, start and end offsets;
	 * L (variable of a program): program id, variable id, variable;
	 * S (step of the path to a variable): variable id, path number, then the step: from, -, -, -, to, line, path,
	 * language, impact, id.
	 */
	public static void prepare(EZAnalysis analysis, EZSourceVariable var) {
		EZSourceVariableIDSg varSg = var.getEntID().getSegment(EZSourceVariableIDSg.class);
		List<String[]> finalVariables = new ArrayList<String[]>();
		List<String[]> programs = new ArrayList<String[]>();
		List<String[]> calls = new ArrayList<String[]>();
		Map<String, List<Pair<String, String>>> varsInPrograms = new HashMap<String, List<Pair<String, String>>>();
		Map<String, List<List<String[]>>> paths = new HashMap<String, List<List<String[]>>>();
		Map<String, Map<String, List<String[]>>> steps = new HashMap<String, Map<String, List<String[]>>>();
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			String[][] rows = conn.execNonTransactionalStoredProc("EZViewer_GraphDB_Impact", new Object[] { varSg.getVarId() });
			for (int i = 0; rows != null && i < rows.length; i++) {
				String[] r = Arrays.copyOf(rows[i], 13);
				switch (r[0]) {
				case "V":
					finalVariables.add(Arrays.copyOfRange(r, 1, 9));
					break;
				case "P":
					programs.add(Arrays.copyOfRange(r, 1, 6));
					break;
				case "C":
					calls.add(Arrays.copyOfRange(r, 1, 12));
					break;
				case "L":
					varsInPrograms.computeIfAbsent(r[1], k -> new ArrayList<Pair<String, String>>()).add(new Pair<String, String>(r[2], r[3]));
					break;
				default:
					steps.computeIfAbsent(r[1], k -> new HashMap<String, List<String[]>>()).computeIfAbsent(r[2], k -> new ArrayList<String[]>())
							.add(Arrays.copyOfRange(r, 3, 13));
					break;
				}
			}
		} finally {
			EZSourceConnectionManager.release(conn);
		}
		for (Map.Entry<String, Map<String, List<String[]>>> e : steps.entrySet()) {
			paths.put(e.getKey(), new ArrayList<List<String[]>>(e.getValue().values()));
		}
		Map<String, Object> reportInfo = new HashMap<String, Object>();
		reportInfo.put("finalVariables", finalVariables);
		reportInfo.put("programs", programs);
		reportInfo.put("progCallsInfo", calls);
		reportInfo.put("varsInProgramsInfo", varsInPrograms);
		reportInfo.put("pathsInfo", paths);
		reportInfo.put("resourceResults", new HashMap<String, Object>());
		analysis.addContextValue("REPORT_INFO", reportInfo);
		analysis.addContextValue("input_project_names", var.getEntID().getSegment(EZSourceProjectIDSg.class).getProjectName());
		analysis.addContextValue("inputs name string", new HashSet<String>(Arrays.asList(var.getName())));
		analysis.addContextValue("res_type", "variable");
		analysis.addContextValue("variableName", new ArrayList<String>(Arrays.asList(var.getName())));
		analysis.addContextValue("forward", Boolean.TRUE);
		analysis.addContextValue("max cycles", Integer.valueOf(0));
		analysis.addContextValue("analysis_hash_key", (ANALYSIS_ID + varSg.getVarId()).getBytes(StandardCharsets.UTF_8));
		List<EZEntityID> ids = new ArrayList<EZEntityID>();
		ids.add(var.getEntID());
		analysis.setInputs(ids);
	}
}
