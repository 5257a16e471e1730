// Stand-in for the host's repository helpers: temp-table names, NULL filtering, resource type names, the
// statement types of the repository and their groups, the project's settings folder and settings files.
package com.ez.mainframe.data.utils;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.ServerType;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.utils.PathUtils;
import com.ez.mainframe.model.StmtGroup;
import com.ez.mainframe.model.StmtType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.LoggerFactory;

public class Utils {
	/** programs that occur in the project, of the program types that replace MARKER */
	public static final String PRGS_OCCUR_NOTIN_OR_COBOLNOANCESTOR_QUERY = "SELECT Programs.ProgramName, Programs.ProgramTypeID, Programs.ProgramID "
			+ "FROM Programs WHERE Programs.OccurID <> 0 AND (Programs.ProgramTypeID NOT IN (MARKER) "
			+ "OR (Programs.ProgramTypeID=1 and (Programs.Ancestor is null OR Programs.Ancestor='') ) ) ORDER BY Programs.ProgramName";
	/** programs that occur in the project, of the program types that replace MARKER */
	public static final String PRGS_OCCUR_IN_QUERY = "SELECT Programs.ProgramName, Programs.ProgramTypeID, Programs.ProgramID "
			+ "FROM Programs WHERE Programs.OccurID <> 0 AND Programs.ProgramTypeID IN (MARKER) ORDER BY Programs.ProgramName";
	/** programs that occur in the project, of the program types other than the ones that replace MARKER */
	public static final String PRGS_OCCUR_NOTIN_QUERY = "SELECT Programs.ProgramName, Programs.ProgramTypeID, Programs.ProgramID "
			+ "FROM Programs WHERE Programs.OccurID <> 0 AND Programs.ProgramTypeID NOT IN (MARKER) ORDER BY Programs.ProgramName";
	/** programs that occur in the project, without the assembler parts (CSECTs, entries) and SCL programs */
	public static final String AVAILABLE_PROGRAMS_4FUJITSU_QUERY = PRGS_OCCUR_NOTIN_QUERY.replace("MARKER", "9, 13, 14, 15, 16, 19");
	/** programs that occur in the project and that the metric reports measure */
	public static final String AVAILABLE_PROGRAMS_4REPORTS_QUERY = PRGS_OCCUR_NOTIN_QUERY.replace("MARKER", "9, 10, 11, 13, 14, 15, 16, 19");
	private static final Set<String> UTILITIES = new HashSet<String>(Arrays.asList("IDCAMS", "IEBGENER", "IEBCOPY",
			"IEFBR14", "IEBUPDTE", "IEHLIST", "IEHPROGM", "SORT", "DFSORT", "ICEMAN", "ICETOOL", "SYNCSORT", "IKJEFT01",
			"IKJEFT1A", "IKJEFT1B", "ADRDSSU", "DFSRRC00", "DSNUTILB", "IRXJCL", "FTP"));
	private static final ResourceBundle TYPES = ResourceBundle.getBundle("com.ez.mainframe.data.utils.types");

	public static String getTempTableName(EZSourceConnection conn, String name) {
		return "#" + name;
	}

	public static String getTempTableName(ServerType dbEngine, String name) {
		return "#" + name;
	}

	/**
	 * @return the statement that creates the session temp table {@code #name} with one column of the given type
	 */
	public static String buildCreateTempTableStr(EZSourceConnection conn, String name, EZSourceDataType type) {
		return "CREATE TABLE " + getTempTableName(conn, name) + " (Value "
				+ (type == EZSourceDataType.Integer ? "INT" : "VARCHAR(255)") + ")";
	}

	/**
	 * @return true for the names of the system utilities that JCL steps run (sort, copy, VSAM services, ...)
	 */
	public static boolean isUtility(String programName) {
		return programName != null && UTILITIES.contains(programName.trim().toUpperCase());
	}

	/**
	 * @return null for the texts the repository uses for a missing value
	 */
	public static String filterNullValue(String value) {
		return value == null || value.equalsIgnoreCase("NULL") || value.equalsIgnoreCase("VT_NULL") ? null : value;
	}

	public static String getExternalizedType(Integer typeCode) {
		String key = "type." + typeCode;
		return typeCode != null && TYPES.containsKey(key) ? TYPES.getString(key) : TYPES.getString("type.unknown");
	}

	/**
	 * Same as {@link #getExternalizedType(Integer)}; the flag (a wizard's short form) makes no difference here.
	 */
	public static String getExternalizedType(Integer typeCode, boolean forWizard) {
		return getExternalizedType(typeCode);
	}

	/**
	 * @return the display name of a DDCL element type (DDCLDdsType id)
	 */
	public static String getExternalizedType4DDCLComponent(Integer ddsTypeId) {
		String key = "ddcl." + ddsTypeId;
		return ddsTypeId != null && TYPES.containsKey(key) ? TYPES.getString(key) : TYPES.getString("ddcl.unknown");
	}

	/**
	 * @return the display name of a program type id given as text
	 */
	public static String getPrgType(String programTypeId) {
		return getExternalizedType(Integer.valueOf(programTypeId.trim()));
	}

	/**
	 * Prepares a cache view of the repository; the stand-in's cache tables are filled when the project is loaded.
	 *
	 * @return true when the view can be read
	 */
	public static boolean prepareCache(EZSourceConnection conn, String viewName, IProgressMonitor monitor) {
		return true;
	}

	/**
	 * Creates the session temp table {@code #name} with one text column.
	 */
	public static void createTempTable(EZSourceConnection conn, String name) {
		conn.executeUpdate("CREATE TABLE " + getTempTableName(conn, name) + " (Value VARCHAR(255))");
	}

	public static void cleanTable(EZSourceConnection conn, String name) {
		conn.executeUpdate("DELETE FROM " + getTempTableName(conn, name));
	}

	public static void dropTempTable(EZSourceConnection conn, String name) {
		conn.executeUpdate("DROP TABLE " + getTempTableName(conn, name));
	}

	public static void insertValues(EZSourceConnection conn, String tempTableName, EZSourceDataType type, Collection<String> values) {
		List<EZSourceDataType> types = Collections.singletonList(type);
		String[][] rows = new String[values.size()][];
		int i = 0;
		for (String value : values) {
			rows[i++] = new String[] { value };
		}
		conn.insertBatch(getTempTableName(conn, tempTableName), rows, types);
	}

	/**
	 * @return the statement types of the repository by id
	 */
	public static Map<Integer, StmtType> readStmtTypes() {
		Map<Integer, StmtType> types = new LinkedHashMap<Integer, StmtType>();
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			String[][] rows = conn.executeSQL("select StatementType, Description from Statements order by StatementType");
			for (String[] row : rows) {
				types.put(Integer.valueOf(row[0]), new StmtType(Integer.valueOf(row[0]), row[1]));
			}
		} finally {
			EZSourceConnectionManager.release(conn);
		}
		return types;
	}

	/**
	 * @return the statement groups: 0 all statement types, then one group per kind of statement (files, SQL, CICS,
	 *         other) under it, each holding its types
	 */
	public static List<Object> getStmtGroups(Map<Integer, StmtType> types, Object defaults, Object settings) {
		String[] names = { "All", "Files", "SQL", "CICS", "Other" };
		List<Object> groups = new ArrayList<Object>();
		for (int i = 0; i < names.length; i++) {
			groups.add(new StmtGroup(i, names[i], i == 0 ? null : "0"));
		}
		for (StmtType type : types.values()) {
			String name = type.getDescription().toUpperCase();
			int group = name.startsWith("EXEC CICS") ? 3
					: name.matches("SELECT|INSERT|UPDATE|DELETE|FETCH") ? 2
							: name.matches("READ|WRITE|REWRITE|OPEN|CLOSE") ? 1 : 4;
			((StmtGroup) groups.get(group)).addType(type);
		}
		return groups;
	}

	/**
	 * @return the folder of a project's report settings and generated files (under the workspace metadata)
	 */
	public static String getProjectPathName(String projectName) {
		return new File(PathUtils.METADATA_FOLDER, projectName).getPath();
	}

	/**
	 * @return the settings saved in the file; empty when the file does not exist or cannot be read
	 */
	public static Properties readSettings(File file) {
		Properties properties = new Properties();
		if (file != null && file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				LoggerFactory.getLogger(Utils.class).error("cannot read the settings {}", file, e);
			}
		}
		return properties;
	}
}
