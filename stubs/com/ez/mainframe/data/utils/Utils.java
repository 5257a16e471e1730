// Stand-in for the host's repository helpers: temp-table names, NULL filtering, resource type names and the
// statement types of the repository.
package com.ez.mainframe.data.utils;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.ServerType;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.model.StmtType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IProgressMonitor;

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
	private static final ResourceBundle TYPES = ResourceBundle.getBundle("com.ez.mainframe.data.utils.types");

	public static String getTempTableName(EZSourceConnection conn, String name) {
		return "#" + name;
	}

	public static String getTempTableName(ServerType serverType, String name) {
		return "#" + name;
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
	 * @return the statement types as one group
	 */
	public static List<Object> getStmtGroups(Map<Integer, StmtType> types, Object defaults, Object settings) {
		return new ArrayList<Object>(Arrays.asList(types.values().toArray()));
	}
}
