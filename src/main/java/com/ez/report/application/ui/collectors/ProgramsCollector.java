package com.ez.report.application.ui.collectors;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.model.ProgramInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects programs, or other resources listed like programs (files, tables, queues, includes, ...), with the
 * queries the analysis sets. The rows are read as
 * <ul>
 * <li>(name) - e.g. file, queue, screen names;</li>
 * <li>(name, type id) or (name, type id, id) - e.g. {@code Utils.PRGS_OCCUR_IN_QUERY};</li>
 * <li>(name, type id, application name, id) - the query for the selected applications, whose ids it reads from
 * {@code #numeric_param_temp}.</li>
 * </ul>
 */
public class ProgramsCollector extends BridgeResourcesCollectorAdapter<ProgramInput> {
	private static final Logger L = LoggerFactory.getLogger(ProgramsCollector.class);
	private static final String APPLICATIONS_QUERY = "SELECT ApplicationID, ApplicationName FROM Applications";

	/** the programs found in the sources, unless the analysis sets its own query */
	private String programsQuery = Utils.PRGS_OCCUR_NOTIN_QUERY.replace("MARKER", "0");
	private String programsForAppQuery;
	private List<ImageObj4Wizard> images;

	/**
	 * @param query the query of all the resources
	 */
	public void setProgramsQuery(String query) {
		programsQuery = query;
	}

	/**
	 * @param query the query of the resources of the selected applications (null: the query of
	 *            {@link #setProgramsQuery(String)} is used for them too)
	 */
	public void setProgramsForAppQuery(String query) {
		programsForAppQuery = query;
	}

	@Override
	protected List<ProgramInput> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {
		List<ProgramInput> programs = null;
		try {
			if (apps != null && !apps.isEmpty() && programsForAppQuery != null) {
				programs = read(runForApplications(conn, apps));
			} else if (programsQuery != null) {
				programs = read(conn.executeSQL(programsQuery));
			}
		} catch (EZSourceConnectionException e) {
			L.error("cannot collect the resources", e);
		}
		images = buildImages(programs);
		return programs == null || programs.isEmpty() ? null : programs;
	}

	@Override
	public List<ImageObj4Wizard> getAvailableImages() {
		return images;
	}

	private static List<ProgramInput> read(String[][] rows) {
		int columns = rows != null && rows.length > 0 ? rows[0].length : 0;
		int appCol = columns >= 4 ? 2 : -1;
		int idCol = columns >= 4 ? 3 : 2;
		return ProgramInputsFactory4Wizard.getInstance().buildPrograms(rows, 1, appCol, idCol);
	}

	/**
	 * Runs the applications' query; when it reads {@code #numeric_param_temp}, the ids of the applications are put
	 * there (an application given by its id is taken as it is).
	 */
	private String[][] runForApplications(EZSourceConnection conn, Set<String> apps) {
		String tempTable = Utils.getTempTableName(conn, "numeric_param_temp");
		if (!programsForAppQuery.contains("#numeric_param_temp")) {
			return conn.executeSQL(programsForAppQuery);
		}
		Map<String, String> idsByName = new HashMap<String, String>();
		String[][] rows = conn.executeSQL(APPLICATIONS_QUERY);
		for (int i = 0; rows != null && i < rows.length; i++) {
			if (rows[i][1] != null) {
				idsByName.put(rows[i][1].toUpperCase(), rows[i][0]);
			}
		}
		Set<String> ids = new LinkedHashSet<String>();
		for (String app : apps) {
			String id = idsByName.get(String.valueOf(app).toUpperCase());
			if (id != null) {
				ids.add(id);
			} else if (toInteger(app) != null) {
				ids.add(app.trim());
			}
		}
		if (ids.isEmpty()) {
			return null;
		}
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[ids.size()]);
		Collections.fill(types, EZSourceDataType.Integer);
		return conn.executeSQL(programsForAppQuery.replace("#numeric_param_temp", tempTable), types, new ArrayList<String>(ids));
	}
}
