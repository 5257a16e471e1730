package com.ez.report.application.ui.collectors;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.model.ProgramInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the {@link ProgramInput}s of the wizards from query results.
 */
public class ProgramInputsFactory4Wizard {

	/** programs (found in the sources) with their type and application, of the applications in the temp table */
	private static final String PROGRAMS_WITH_TYPES_FOR_APPS_QUERY = "SELECT DISTINCT Programs.ProgramName, Programs.ProgramID, "
			+ "Applications.ApplicationName, Programs.ProgramTypeID FROM Programs "
			+ "INNER JOIN Components ON Components.ResourceID = Programs.ProgramID AND Components.ResourceType = 5 "
			+ "INNER JOIN AppToComponents ON AppToComponents.ComponentID = Components.ComponentID "
			+ "INNER JOIN Applications ON Applications.ApplicationID = AppToComponents.ApplicationID "
			+ "WHERE Programs.OccurID <> 0 AND Applications.ApplicationName IN (select * from #string_param_temp) "
			+ "ORDER BY Programs.ProgramName";
	/** programs (found in the sources) with their type and applications */
	private static final String PROGRAMS_WITH_TYPES_QUERY = "SELECT DISTINCT Programs.ProgramName, Programs.ProgramID, "
			+ "Applications.ApplicationName, Programs.ProgramTypeID FROM Programs "
			+ "LEFT JOIN Components ON Components.ResourceID = Programs.ProgramID AND Components.ResourceType = 5 "
			+ "LEFT JOIN AppToComponents ON AppToComponents.ComponentID = Components.ComponentID "
			+ "LEFT JOIN Applications ON Applications.ApplicationID = AppToComponents.ApplicationID "
			+ "WHERE Programs.OccurID <> 0 ORDER BY Programs.ProgramName";

	private static final ProgramInputsFactory4Wizard INSTANCE = new ProgramInputsFactory4Wizard();

	private ProgramInputsFactory4Wizard() {
	}

	public static ProgramInputsFactory4Wizard getInstance() {
		return INSTANCE;
	}

	/**
	 * Runs a query whose rows are (program name, program id, application name, program type id) and builds one
	 * program per name, type and id, with its applications. Shorter rows are read as (name[, id]).
	 */
	public List<ProgramInput> getAvailablePrograms(String query, EZSourceConnection conn) {
		return buildPrograms(conn.executeSQL(query), 3, 2, 1);
	}

	/**
	 * @param conn a connection to the project's repository, or null to use one of the current project
	 * @param apps the application names; null or empty for the programs of all the applications
	 * @return the programs (found in the sources) of the applications, with their types and applications
	 */
	public List<ProgramInput> getAvailableProgramsWithTypesForApp(EZSourceConnection conn, Set<String> apps) {
		EZSourceConnection bridge = conn != null ? conn : EZSourceConnectionManager.getCurrent();
		try {
			if (apps == null || apps.isEmpty()) {
				return buildPrograms(bridge.executeSQL(PROGRAMS_WITH_TYPES_QUERY), 3, 2, 1);
			}
			List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[apps.size()]);
			Collections.fill(types, EZSourceDataType.String);
			String query = PROGRAMS_WITH_TYPES_FOR_APPS_QUERY.replace("#string_param_temp",
					Utils.getTempTableName(bridge, "string_param_temp"));
			return buildPrograms(bridge.executeSQL(query, types, new ArrayList<String>(apps)), 3, 2, 1);
		} finally {
			if (conn == null) {
				EZSourceConnectionManager.release(bridge);
			}
		}
	}

	/**
	 * Builds programs from result rows: the name is column 0, the other columns are given by index (-1 or beyond the
	 * row: none). Rows of the same name, type and id (several applications) give one program.
	 *
	 * @return the programs in the order of the rows (empty for no rows)
	 */
	List<ProgramInput> buildPrograms(String[][] rows, int typeCol, int appCol, int idCol) {
		Map<List<Object>, ProgramInput> programs = new LinkedHashMap<List<Object>, ProgramInput>();
		if (rows != null) {
			for (String[] row : rows) {
				String name = row.length > 0 ? row[0] : null;
				if (name == null) {
					continue;
				}
				Integer type = column(row, typeCol);
				Integer id = column(row, idCol);
				List<Object> key = Arrays.<Object> asList(name.toUpperCase(), type, id);
				ProgramInput program = programs.get(key);
				if (program == null) {
					program = new ProgramInput(name, type, id);
					programs.put(key, program);
				}
				String app = appCol >= 0 && appCol < row.length ? Utils.filterNullValue(row[appCol]) : null;
				if (app != null && !app.trim().isEmpty()) {
					Set<String> apps = program.getApplications();
					if (apps == null) {
						apps = new LinkedHashSet<String>();
						program.setApplications(apps);
					}
					apps.add(app);
				}
			}
		}
		return new ArrayList<ProgramInput>(programs.values());
	}

	private static Integer column(String[] row, int col) {
		return col >= 0 && col < row.length ? BridgeResourcesCollectorAdapter.toInteger(row[col]) : null;
	}
}
