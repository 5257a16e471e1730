// Stand-in for the host product's repository connection: one H2 session on the in-memory database of a project
// (schema + sample data from /db/*.sql), inline T-SQL run after a thin rewrite, ID/string collections passed
// through session temp tables, stored procedures served from the seeded table ez_sp_rows.
package com.ez.ezsource.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.h2.tools.RunScript;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezdao.api.NonBlockingOperationHandle;

/**
 * Repository connection of the stand-in.
 * <p>
 * <b>Database.</b> {@code jdbc:h2:mem:<project>;MODE=MSSQLServer;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE}
 * (NON_KEYWORDS=VALUE so that the column {@code Value} of {@code #string_param_temp} can be created). The database
 * of a project is created on first use by running the classpath scripts {@code /db/schema.sql},
 * {@code /db/sample-data.sql} and then, if present, {@code /db/sample-data-<project>.sql} (a delta on top of the
 * common sample data, e.g. {@code sample-data-SAMPLE2.sql}). Each instance owns one H2 session, so caller-created
 * temp tables, {@link #insertBatch} and procedure calls see each other.
 * <p>
 * <b>Inline SQL</b> is rewritten by {@link TSqlRewriter} ({@code #x} temp tables become session-local temporary
 * tables, {@code SELECT ... INTO #x}, {@code CONVERT(varchar(n), e, 21)}, {@code IF OBJECT_ID ... DROP}, trailing
 * {@code ;}).
 * <p>
 * <b>Collections</b> ({@code types}, {@code values}) are written, before the statement or procedure runs, into the
 * session temp tables {@code numeric_param_temp(ProgramID INT)} (EZSourceDataType.Integer) and
 * {@code string_param_temp(Value VARCHAR(255))} (EZSourceDataType.String); both are dropped and recreated on each
 * such call; values are converted with {@code String.valueOf}.
 * <p>
 * <b>Results</b> are {@code String[][]} without a header row: SQL NULL &rarr; {@code null}, whole numbers without
 * decimals ("3"), other numbers in plain notation, timestamps as {@code yyyy-MM-dd HH:mm:ss.SSS}, booleans as
 * "1"/"0". <b>An SQL statement without rows gives an empty array {@code new String[0][]}</b> (some readers read
 * {@code res.length} without a null check: ImpactBuilder, mainframeperformance ReportBuilder); <b>a procedure
 * without rows gives null</b> (its readers test {@code res != null} and then read the last row, e.g. the summary
 * data source).
 * <p>
 * <b>Stored procedures</b> are not executed: the rows come from {@code ez_sp_rows(proc_family, input_key, row_no,
 * c0..c39)}. Family = procedure name lower-cased without trailing {@code _selective}/{@code _ucmdb} suffixes (any
 * order/case; compared case-insensitively, the seeded family is normalised the same way). The call's keys are the
 * values of this call's collection, the scalar parameters ({@code String.valueOf}, nulls skipped) and the
 * contents of the caller-created tables {@code #ds_param_temp} (dsId) and {@code #numeric_param_temp1} when they
 * exist in the session. Returned rows: {@code input_key} NULL, or equal (case-insensitive) to one of the keys; a
 * call with no key at all (e.g. "all resources") returns every row of the family. Rows are ordered by row_no and
 * cut to the highest non-null column over the returned rows. No seeded rows &rarr; null (logged at debug).
 * The family EZReports_TotalBFP_&lt;language&gt; is not seeded: its one row is the total of the
 * EZReports_BFP_&lt;language&gt; rows of the call's keys.
 * <p>
 * SQL errors are thrown as the unchecked {@link EZSourceNativeException}.
 */
public class EZSourceConnection {

	private static final Logger L = LoggerFactory.getLogger(EZSourceConnection.class);

	/** Projects of the stand-in: the sample project and a second one for the compare-projects report. */
	private static final String[] SAMPLE_PROJECTS = { "SAMPLE", "SAMPLE2" };
	private static final String URL_OPTIONS = ";MODE=MSSQLServer;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";
	private static final int SP_COLUMNS = 40;
	/** Family of the procedures that total the BFP values of the chosen programs of one language. */
	private static final String TOTAL_BFP = "ezreports_totalbfp_";
	private static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
	private static final String[][] NO_ROWS = new String[0][];
	/** Projects whose database has been created in this JVM (guarded by itself). */
	private static final Set<String> CREATED = new LinkedHashSet<String>();

	private final String project;
	private Connection jdbc;

	/**
	 * A connection on the given project; the session is opened by {@link #openConnection()} or on first use.
	 */
	public EZSourceConnection(String project) {
		this.project = project == null || project.trim().isEmpty() ? SAMPLE_PROJECTS[0] : project.trim();
	}

	/** The JDBC URL of a project's database. */
	public static String jdbcUrl(String project) {
		return "jdbc:h2:mem:" + project.replaceAll("[^A-Za-z0-9_]", "_") + URL_OPTIONS;
	}

	// ------------------------------------------------------------------ session

	public void openConnection() {
		try {
			if (jdbc != null && !jdbc.isClosed()) {
				return;
			}
			Connection c = DriverManager.getConnection(jdbcUrl(project), "sa", "");
			ensureDatabase(project, c);
			jdbc = c;
			L.debug("opened repository session on project {}", project);
		} catch (SQLException e) {
			throw new EZSourceNativeException("cannot open the repository of project " + project + ": " + e.getMessage(),
					e);
		}
	}

	public void closeConnection() {
		if (jdbc == null) {
			return;
		}
		try {
			jdbc.close();
			L.debug("closed repository session on project {}", project);
		} catch (SQLException e) {
			throw new EZSourceNativeException("cannot close the repository session: " + e.getMessage(), e);
		} finally {
			jdbc = null;
		}
	}

	public void beginTransaction() {
		try {
			jdbc().setAutoCommit(false);
		} catch (SQLException e) {
			throw nativeError("beginTransaction", e);
		}
	}

	public void endTransaction() {
		try {
			Connection c = jdbc();
			if (!c.getAutoCommit()) {
				c.commit();
				c.setAutoCommit(true);
			}
		} catch (SQLException e) {
			throw nativeError("endTransaction", e);
		}
	}

	// ------------------------------------------------------------------ project

	/** All projects known to the stand-in. */
	public String[] getProjects() {
		Set<String> names = new LinkedHashSet<String>(Arrays.asList(SAMPLE_PROJECTS));
		synchronized (CREATED) {
			names.addAll(CREATED);
		}
		names.add(project);
		return names.toArray(new String[0]);
	}

	public String getOpenedProject() {
		return project;
	}

	public ProjectInfo getProjectInfo() {
		return new ProjectInfo(project, ServerType.SqlServer, "mvs",
				Arrays.asList("DB2", "IMS", "IDMS", "DATACOM", "ADABAS"), false);
	}

	// ------------------------------------------------------------------ inline SQL

	public String[][] executeSQL(String sql) {
		String q = TSqlRewriter.rewrite(sql);
		L.debug("executeSQL: {}", q);
		try (Statement st = jdbc().createStatement()) {
			return toArray(st.execute(q) ? readRows(st.getResultSet()) : null);
		} catch (SQLException e) {
			throw sqlError(q, e);
		}
	}

	/** Runs a statement with JDBC {@code ?} markers bound to {@code params}. */
	public String[][] executeSQL(String sql, Object[] params) {
		String q = TSqlRewriter.rewrite(sql);
		L.debug("executeSQL: {} with {}", q, params == null ? null : Arrays.asList(params));
		try (PreparedStatement ps = jdbc().prepareStatement(q)) {
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					ps.setObject(i + 1, params[i]);
				}
			}
			return toArray(ps.execute() ? readRows(ps.getResultSet()) : null);
		} catch (SQLException e) {
			throw sqlError(q, e);
		}
	}

	/** Runs a statement that reads {@code #numeric_param_temp} / {@code #string_param_temp} filled from values. */
	public String[][] executeSQL(String sql, List<EZSourceDataType> types, List<?> values) {
		try {
			if (types != null || values != null) {
				fillParameterTables(types, values);
			}
		} catch (SQLException e) {
			throw sqlError("parameter temp tables", e);
		}
		return executeSQL(sql);
	}

	public int executeUpdate(String sql) {
		String q = TSqlRewriter.rewrite(sql);
		L.debug("executeUpdate: {}", q);
		try (Statement st = jdbc().createStatement()) {
			st.execute(q);
			return Math.max(st.getUpdateCount(), 0);
		} catch (SQLException e) {
			throw sqlError(q, e);
		}
	}

	public int executeInsert(String sql) {
		return executeUpdate(sql);
	}

	/**
	 * Inserts rows into a (temp) table; column i is bound as {@code columnTypes.get(i)}.
	 */
	public void insertBatch(String table, String[][] rows, List<EZSourceDataType> columnTypes) {
		if (rows == null || rows.length == 0) {
			return;
		}
		String name = TSqlRewriter.rewrite(table).trim();
		int columns = columnTypes != null && !columnTypes.isEmpty() ? columnTypes.size() : rows[0].length;
		StringBuilder q = new StringBuilder("INSERT INTO ").append(name).append(" VALUES (");
		for (int i = 0; i < columns; i++) {
			q.append(i == 0 ? "?" : ", ?");
		}
		q.append(')');
		L.debug("insertBatch: {} x {}", q, rows.length);
		try (PreparedStatement ps = jdbc().prepareStatement(q.toString())) {
			for (String[] row : rows) {
				for (int i = 0; i < columns; i++) {
					String v = row != null && i < row.length ? row[i] : null;
					bind(ps, i + 1, typeAt(columnTypes, i), v);
				}
				ps.addBatch();
			}
			ps.executeBatch();
		} catch (SQLException e) {
			throw sqlError(q.toString(), e);
		}
	}

	// ------------------------------------------------------------------ stored procedures

	public String[][] execNonTransactionalStoredProc(String proc, Object[] params) {
		return procedureResult(procedureRows(proc, params, null, null));
	}

	public String[][] execNonTransactionalStoredProc(String proc, Object[] params, List<EZSourceDataType> types,
			List<?> values) {
		return procedureResult(procedureRows(proc, params, types, values));
	}

	private static String[][] procedureResult(List<String[]> rows) {
		return rows == null || rows.isEmpty() ? null : toArray(rows);
	}

	public NonBlockingOperationHandle beginNonTransactionalStoredProc(String proc, String[] params, int batchRows) {
		return new NonBlockingOperationHandle(procedureRows(proc, params, null, null), batchRows);
	}

	public NonBlockingOperationHandle beginNonTransactionalStoredProc(String proc, String[] params,
			List<EZSourceDataType> types, List<?> values, int batchRows) {
		return new NonBlockingOperationHandle(procedureRows(proc, params, types, values), batchRows);
	}

	private List<String[]> procedureRows(String proc, Object[] params, List<EZSourceDataType> types, List<?> values) {
		String family = TSqlRewriter.procedureFamily(proc);
		Set<String> keys = new LinkedHashSet<String>();
		try {
			if (types != null || values != null) {
				keys.addAll(fillParameterTables(types, values));
			}
			if (params != null) {
				for (Object p : params) {
					if (p != null) {
						keys.add(String.valueOf(p).trim());
					}
				}
			}
			keys.addAll(callerTableKeys());
			Set<String> lowerKeys = new LinkedHashSet<String>();
			for (String k : keys) {
				lowerKeys.add(k.toLowerCase(Locale.ROOT));
			}
			List<String[]> rows = family.startsWith(TOTAL_BFP) ? totalBFP(family, lowerKeys) : seededRows(family, lowerKeys);
			if (rows.isEmpty()) {
				L.debug("procedure {}: no seeded rows in ez_sp_rows for family {} and keys {}", proc, family, keys);
			} else {
				L.debug("procedure {}: {} seeded row(s) of family {} for keys {}", proc, rows.size(), family, keys);
			}
			return rows;
		} catch (SQLException e) {
			throw sqlError("procedure " + proc, e);
		}
	}

	/**
	 * EZReports_TotalBFP_&lt;language&gt;: one row, the sum of column 1 of the EZReports_BFP_&lt;language&gt; rows of the
	 * keys (the Assembler values are BFP x 400); no rows when none of the keys has a BFP row.
	 */
	private List<String[]> totalBFP(String family, Set<String> keys) throws SQLException {
		List<String[]> rows = seededRows("ezreports_bfp_" + family.substring(TOTAL_BFP.length()), keys);
		if (rows.isEmpty()) {
			return rows;
		}
		BigDecimal total = BigDecimal.ZERO;
		for (String[] row : rows) {
			total = total.add(new BigDecimal(row[1]));
		}
		if (family.endsWith("assembler")) {
			total = total.divide(BigDecimal.valueOf(400));
		}
		List<String[]> result = new ArrayList<String[]>();
		result.add(new String[] { total.toPlainString() });
		return result;
	}

	private List<String[]> seededRows(String family, Set<String> keys) throws SQLException {
		StringBuilder q = new StringBuilder("SELECT proc_family, input_key");
		for (int i = 0; i < SP_COLUMNS; i++) {
			q.append(", c").append(i);
		}
		q.append(" FROM ez_sp_rows WHERE LOWER(proc_family) LIKE ? ESCAPE '\\' ORDER BY row_no");
		List<String[]> rows = new ArrayList<String[]>();
		int width = 0;
		try (PreparedStatement ps = jdbc().prepareStatement(q.toString())) {
			ps.setString(1, family.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					if (!family.equals(TSqlRewriter.procedureFamily(rs.getString(1)))) {
						continue;
					}
					String key = rs.getString(2);
					if (key != null && !keys.isEmpty() && !keys.contains(key.trim().toLowerCase(Locale.ROOT))) {
						continue;
					}
					String[] row = new String[SP_COLUMNS];
					for (int i = 0; i < SP_COLUMNS; i++) {
						row[i] = rs.getString(3 + i);
						if (row[i] != null) {
							width = Math.max(width, i + 1);
						}
					}
					rows.add(row);
				}
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			rows.set(i, Arrays.copyOf(rows.get(i), width));
		}
		return rows;
	}

	/** Values of the caller-created parameter tables #ds_param_temp (dsId) and #numeric_param_temp1. */
	private Set<String> callerTableKeys() throws SQLException {
		Set<String> keys = new LinkedHashSet<String>();
		if (localTempTableExists("DS_PARAM_TEMP")) {
			collectFirstColumn("SELECT dsId FROM ds_param_temp", keys);
		}
		if (localTempTableExists("NUMERIC_PARAM_TEMP1")) {
			collectFirstColumn("SELECT * FROM numeric_param_temp1", keys);
		}
		return keys;
	}

	private boolean localTempTableExists(String name) throws SQLException {
		try (PreparedStatement ps = jdbc().prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES "
				+ "WHERE TABLE_TYPE = 'LOCAL TEMPORARY' AND UPPER(TABLE_NAME) = ?")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() && rs.getInt(1) > 0;
			}
		}
	}

	private void collectFirstColumn(String sql, Set<String> into) throws SQLException {
		try (Statement st = jdbc().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				String v = rs.getString(1);
				if (v != null) {
					into.add(v.trim());
				}
			}
		}
	}

	// ------------------------------------------------------------------ helpers

	private Connection jdbc() throws SQLException {
		if (jdbc == null || jdbc.isClosed()) {
			openConnection();
		}
		return jdbc;
	}

	/**
	 * (Re)creates #numeric_param_temp / #string_param_temp and fills them from values.
	 *
	 * @return the values as text (the keys of a procedure call)
	 */
	private Set<String> fillParameterTables(List<EZSourceDataType> types, List<?> values) throws SQLException {
		Connection c = jdbc();
		try (Statement st = c.createStatement()) {
			st.execute("DROP TABLE IF EXISTS numeric_param_temp");
			st.execute("DROP TABLE IF EXISTS string_param_temp");
			st.execute("CREATE LOCAL TEMPORARY TABLE numeric_param_temp(ProgramID INT)");
			st.execute("CREATE LOCAL TEMPORARY TABLE string_param_temp(Value VARCHAR(255))");
		}
		Set<String> keys = new LinkedHashSet<String>();
		if (values == null || values.isEmpty()) {
			return keys;
		}
		try (PreparedStatement num = c.prepareStatement("INSERT INTO numeric_param_temp VALUES (?)");
				PreparedStatement str = c.prepareStatement("INSERT INTO string_param_temp VALUES (?)")) {
			for (int i = 0; i < values.size(); i++) {
				Object v = values.get(i);
				String text = v == null ? null : String.valueOf(v).trim();
				if (text != null) {
					keys.add(text);
				}
				if (typeAt(types, i) == EZSourceDataType.Integer && (text == null || parseInteger(text) != null)) {
					bind(num, 1, EZSourceDataType.Integer, text);
					num.addBatch();
				} else {
					if (typeAt(types, i) == EZSourceDataType.Integer) {
						L.warn("value {} passed as Integer is not a number: put into string_param_temp", text);
					}
					bind(str, 1, EZSourceDataType.String, text);
					str.addBatch();
				}
			}
			num.executeBatch();
			str.executeBatch();
		}
		L.debug("parameter temp tables filled with {} value(s)", values.size());
		return keys;
	}

	private static EZSourceDataType typeAt(List<EZSourceDataType> types, int i) {
		if (types == null || types.isEmpty()) {
			return EZSourceDataType.Integer;
		}
		EZSourceDataType t = types.get(Math.min(i, types.size() - 1));
		return t == null ? EZSourceDataType.String : t;
	}

	private static void bind(PreparedStatement ps, int index, EZSourceDataType type, String value) throws SQLException {
		if (value == null) {
			ps.setNull(index, type == EZSourceDataType.Integer ? Types.INTEGER : Types.VARCHAR);
		} else if (type == EZSourceDataType.Integer && parseInteger(value) != null) {
			ps.setInt(index, parseInteger(value).intValue());
		} else {
			ps.setString(index, value);
		}
	}

	private static Integer parseInteger(String text) {
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String[][] toArray(List<String[]> rows) {
		return rows == null || rows.isEmpty() ? NO_ROWS : rows.toArray(new String[rows.size()][]);
	}

	private static List<String[]> readRows(ResultSet rs) throws SQLException {
		try (ResultSet r = rs) {
			ResultSetMetaData md = r.getMetaData();
			int n = md.getColumnCount();
			int[] types = new int[n];
			for (int i = 0; i < n; i++) {
				types[i] = md.getColumnType(i + 1);
			}
			List<String[]> rows = new ArrayList<String[]>();
			while (r.next()) {
				String[] row = new String[n];
				for (int i = 0; i < n; i++) {
					row[i] = text(r, i + 1, types[i]);
				}
				rows.add(row);
			}
			return rows;
		}
	}

	private static String text(ResultSet rs, int col, int type) throws SQLException {
		switch (type) {
		case Types.BOOLEAN:
		case Types.BIT: {
			boolean b = rs.getBoolean(col);
			return rs.wasNull() ? null : (b ? "1" : "0");
		}
		case Types.DECIMAL:
		case Types.NUMERIC: {
			BigDecimal d = rs.getBigDecimal(col);
			return d == null ? null : plain(d);
		}
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.REAL: {
			double d = rs.getDouble(col);
			if (rs.wasNull()) {
				return null;
			}
			return Double.isNaN(d) || Double.isInfinite(d) ? String.valueOf(d) : plain(BigDecimal.valueOf(d));
		}
		case Types.TIMESTAMP: {
			Timestamp t = rs.getTimestamp(col);
			return t == null ? null : TIMESTAMP_FORMAT.format(t.toLocalDateTime());
		}
		case Types.TIMESTAMP_WITH_TIMEZONE: {
			OffsetDateTime t = rs.getObject(col, OffsetDateTime.class);
			return t == null ? null : TIMESTAMP_FORMAT.format(t);
		}
		default:
			return rs.getString(col);
		}
	}

	private static String plain(BigDecimal d) {
		if (d.signum() == 0) {
			return "0";
		}
		BigDecimal s = d.stripTrailingZeros();
		return s.scale() <= 0 ? s.toBigInteger().toString() : s.toPlainString();
	}

	private static void ensureDatabase(String project, Connection c) throws SQLException {
		synchronized (CREATED) {
			if (CREATED.contains(project)) {
				return;
			}
			boolean exists;
			try (Statement st = c.createStatement();
					ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES "
							+ "WHERE UPPER(TABLE_NAME) = 'EZ_SP_ROWS'")) {
				exists = rs.next() && rs.getInt(1) > 0;
			}
			if (!exists) {
				L.info("creating the sample repository of project {}", project);
				runScript(c, "/db/schema.sql", true);
				runScript(c, "/db/sample-data.sql", true);
				runScript(c, "/db/sample-data-" + project + ".sql", false);
			}
			CREATED.add(project);
		}
	}

	private static void runScript(Connection c, String resource, boolean required) throws SQLException {
		InputStream in = EZSourceConnection.class.getResourceAsStream(resource);
		if (in == null) {
			if (required) {
				throw new SQLException("classpath resource " + resource + " not found");
			}
			return;
		}
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			RunScript.execute(c, r);
			L.debug("ran {}", resource);
		} catch (IOException e) {
			throw new SQLException("cannot read " + resource, e);
		}
	}

	private static EZSourceNativeException sqlError(String sql, SQLException e) {
		L.debug("SQL error on [{}]", sql, e);
		return new EZSourceNativeException(e.getMessage() + " [" + sql + "]", e);
	}

	private static EZSourceNativeException nativeError(String what, SQLException e) {
		return new EZSourceNativeException(what + ": " + e.getMessage(), e);
	}

	@Override
	public String toString() {
		return "EZSourceConnection[" + project + (jdbc == null ? ", closed]" : "]");
	}
}
