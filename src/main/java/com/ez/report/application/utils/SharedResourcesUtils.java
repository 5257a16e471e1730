package com.ez.report.application.utils;

import com.ez.common.model.BaseResourceInput;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.utils.Pair;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.ResourceTypesPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects the resources of several applications (or projects) and finds the ones they share. The resources of a run
 * are kept under a name ({@link #generateName(String, String)}) until {@link #closeHSqlServer(String)}: per resource
 * type, each resource with the owners (project/application) that use it.
 * <p>
 * Per owner: its programs (type 5, the components of the application); the includes (13), IMS databases (18),
 * Adabas files (56), IDMS records (77) and sets (78) its programs use, read with the procedures of the programs
 * summary on the owner's project.
 */
public class SharedResourcesUtils {
	private static final Logger L = LoggerFactory.getLogger(SharedResourcesUtils.class);
	public static final String SEPARATOR = "##EZSRC##";

	private static final String APP_PROGRAMS_QUERY = "SELECT p.ProgramID, p.ProgramName, p.ProgramTypeID, c.resourcePath FROM Programs p "
			+ "INNER JOIN Components c ON c.ResourceID = p.ProgramID AND c.ResourceType = 5 "
			+ "INNER JOIN AppToComponents ac ON ac.ComponentID = c.ComponentID "
			+ "INNER JOIN Applications a ON a.ApplicationID = ac.ApplicationID WHERE a.ApplicationName = ?";
	private static final String PRJ_PROGRAMS_QUERY = "SELECT p.ProgramID, p.ProgramName, p.ProgramTypeID, c.resourcePath FROM Programs p "
			+ "INNER JOIN Components c ON c.ResourceID = p.ProgramID AND c.ResourceType = 5";
	private static final String INCLUDE_PATH_QUERY = "SELECT filepath FROM pj_file WHERE id_filetype = 12 AND UPPER(name) LIKE UPPER(?)";
	/** resource type -> procedure giving, per program, the resources of that type in column 1 */
	private static final Map<Integer, String> PROCEDURES = new LinkedHashMap<Integer, String>();
	static {
		PROCEDURES.put(13, "EZReports_ListingOfAllIncludeFilesUsedInProgram_Selective");
		PROCEDURES.put(18, "EZViewer_IMSDBProgVsSegUsage_Selective");
		PROCEDURES.put(56, "EZReports_ProgramsVsAdabas_Selective");
		PROCEDURES.put(77, "EZReports_ProgramsVsIdmsRecordsUsage_Selective");
		PROCEDURES.put(78, "EZReports_ProgramsVsIdmsSetUsage2_Selective");
	}

	/** run name -> resource type -> resource key -> resource */
	private static final Map<String, Map<Integer, Map<String, ProgramInputNoGUI>>> DBS = new ConcurrentHashMap<String, Map<Integer, Map<String, ProgramInputNoGUI>>>();

	/**
	 * @return true: the resources are compared between applications (else between projects)
	 */
	public static Boolean useApplications() {
		return Boolean.TRUE;
	}

	/**
	 * @return the name under which the resources of one report run are kept
	 */
	public static String generateName(String genDate, String title) {
		return title + "_" + genDate;
	}

	public static String getResTypeNameByResTypeId(Integer resTypeId) {
		return Messages.getString(ResourceTypesPage.class, "type." + resTypeId);
	}

	/**
	 * Reads the resources of the chosen types of each application (or of each project when no application is given).
	 *
	 * @return per resource type the number of resources shared by at least two owners; the owners that could not be
	 *         read
	 */
	@SuppressWarnings("rawtypes")
	public static Pair<Map<Integer, Integer>, Set<String>> getDBData(IProgressMonitor monitor, List<EZSourceProjectInputType> projects,
			List<ProjectApplicationInput> applications, Collection resTypes, String dbName) {
		Map<String, List<String>> ownersByProject = new LinkedHashMap<String, List<String>>();
		if (useApplications() && applications != null && !applications.isEmpty()) {
			for (ProjectApplicationInput app : applications) {
				ownersByProject.computeIfAbsent(app.getProjectName(), k -> new ArrayList<String>()).add(app.getApplicationName());
			}
		} else if (projects != null) {
			for (EZSourceProjectInputType project : projects) {
				ownersByProject.put(project.getName(), Collections.<String> singletonList(null));
			}
		}
		Set<Integer> types = new LinkedHashSet<Integer>();
		for (Object type : resTypes != null ? resTypes : Collections.emptyList()) {
			if (type instanceof BaseResourceInput && ((BaseResourceInput) type).getTypeCode() != null) {
				types.add(((BaseResourceInput) type).getTypeCode());
			}
		}
		final Map<Integer, Map<String, ProgramInputNoGUI>> db = new TreeMap<Integer, Map<String, ProgramInputNoGUI>>();
		for (Integer type : types) {
			db.put(type, new TreeMap<String, ProgramInputNoGUI>(String.CASE_INSENSITIVE_ORDER));
		}
		DBS.put(dbName, db);
		Set<String> notAccessible = new LinkedHashSet<String>();
		IMFConnectionService service = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		for (final Map.Entry<String, List<String>> project : ownersByProject.entrySet()) {
			try {
				IMFProjectHandler handler = service.getProjectHandler(project.getKey(), null);
				handler.executeWithLock(handler, new IMFRunnable() {
					public void run(EZSourceConnection conn, IProgressMonitor m) {
						for (String app : project.getValue()) {
							collect(conn, project.getKey(), app, db);
						}
					}
				}, LockType.Shared, monitor != null ? monitor : new NullProgressMonitor());
			} catch (Exception e) {
				L.warn("cannot read the resources of project {}", project.getKey(), e);
				for (String app : project.getValue()) {
					notAccessible.add(app == null ? project.getKey() : new ProjectApplicationInput(project.getKey(), app).getDisplayName());
				}
			}
		}
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (Map.Entry<Integer, Map<String, ProgramInputNoGUI>> type : db.entrySet()) {
			int shared = 0;
			for (ProgramInputNoGUI res : type.getValue().values()) {
				if (res.getApplications().size() > 1 && allowDrawing(res, type.getKey())) {
					shared++;
				}
			}
			counts.put(type.getKey(), shared);
		}
		return new Pair<Map<Integer, Integer>, Set<String>>(counts, notAccessible);
	}

	private static void collect(EZSourceConnection conn, String project, String app, Map<Integer, Map<String, ProgramInputNoGUI>> db) {
		String owner = app == null ? project : new ProjectApplicationInput(project, app).getDisplayName();
		String[][] programs = app == null ? conn.executeSQL(PRJ_PROGRAMS_QUERY) : conn.executeSQL(APP_PROGRAMS_QUERY, new Object[] { app });
		List<Integer> ids = new ArrayList<Integer>();
		for (String[] row : programs) {
			ids.add(Integer.valueOf(row[0]));
			if (db.containsKey(5)) {
				add(db.get(5), row[1], Integer.valueOf(row[2]), owner, project + SEPARATOR + owner + SEPARATOR + row[0] + SEPARATOR + "5" + SEPARATOR + row[3]);
			}
		}
		if (ids.isEmpty()) {
			return;
		}
		List<EZSourceDataType> idTypes = new ArrayList<EZSourceDataType>(Collections.nCopies(ids.size(), EZSourceDataType.Integer));
		for (Map.Entry<Integer, String> proc : PROCEDURES.entrySet()) {
			Integer type = proc.getKey();
			if (!db.containsKey(type)) {
				continue;
			}
			String[][] rows = conn.execNonTransactionalStoredProc(proc.getValue(), new Object[0], idTypes, ids);
			for (int i = 0; rows != null && i < rows.length; i++) {
				String name = rows[i][1];
				String key;
				if (type == 13) {
					String[][] path = conn.executeSQL(INCLUDE_PATH_QUERY, new Object[] { name + ".%" });
					key = name + SEPARATOR + (path.length > 0 ? path[0][0] : "");
				} else if (type == 18) {
					key = name + SEPARATOR + project;
				} else if (type == 56) {
					key = name + SEPARATOR + rows[i][2];
				} else {
					key = name;
				}
				add(db.get(type), key, type, owner, project + SEPARATOR + owner + SEPARATOR + name + SEPARATOR + type + SEPARATOR);
			}
		}
	}

	private static void add(Map<String, ProgramInputNoGUI> resources, String key, Integer type, String owner, String description) {
		ProgramInputNoGUI res = resources.get(key);
		if (res == null) {
			res = new ProgramInputNoGUI(key, type, null);
			res.setApplications(new LinkedHashSet<String>());
			resources.put(key, res);
		}
		if (res.getApplications().add(owner)) {
			res.addResDbIdInPrj(owner, description);
		}
	}

	/**
	 * @return the resources of one type found in the run (each with its owners), or null for a type not read
	 */
	public static List<ProgramInputNoGUI> getSharedResByType(Integer resTypeId, String dbName) {
		Map<Integer, Map<String, ProgramInputNoGUI>> db = DBS.get(dbName);
		Map<String, ProgramInputNoGUI> resources = db != null ? db.get(resTypeId) : null;
		return resources == null ? null : new ArrayList<ProgramInputNoGUI>(resources.values());
	}

	/**
	 * @return false for the parts of a program (assembler CSECTs and entry points) that are listed with the program
	 */
	public static boolean allowDrawing(ProgramInputNoGUI resource, Integer resTypeId) {
		return !(resTypeId != null && resTypeId == 5 && Arrays.asList(15, 16).contains(resource.getTypeCode()));
	}

	/**
	 * Releases the resources kept for a run.
	 */
	public static void closeHSqlServer(String dbName) {
		if (dbName != null) {
			DBS.remove(dbName);
		}
	}
}
