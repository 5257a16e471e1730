// Stand-in for the host product's repository table function fGetProgram_Ancestor_Aliases(@id), registered in
// /db/schema.sql as an H2 Java alias: one row per program with its primary alias and its ancestor.
package com.ez.ezsource.connection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class RepositoryFunctions {

	private static final String ANCESTOR_ALIASES_SQL = "SELECT p.ProgramID, COALESCE(a.AliasName, p.ProgramName) AS ProgramName, "
			+ "p.ProgramTypeID, p.OccurID, "
			+ "(SELECT MIN(x.ProgramID) FROM Programs x WHERE x.ProgramName = p.Ancestor) AS AncestorID, "
			+ "CASE WHEN p.Ancestor = '' THEN NULL ELSE p.Ancestor END AS AncestorName "
			+ "FROM Programs p LEFT JOIN ProgramAliases a ON a.ProgramID = p.ProgramID AND a.AliasType = 0 "
			+ "WHERE CAST(? AS INT) IS NULL OR p.ProgramID = ? ORDER BY p.ProgramID";

	private RepositoryFunctions() {
	}

	/**
	 * fGetProgram_Ancestor_Aliases(@id): columns ProgramID, ProgramName, ProgramTypeID, OccurID, AncestorID,
	 * AncestorName; all programs when id is NULL.
	 */
	public static ResultSet programAncestorAliases(Connection conn, Integer programId) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(ANCESTOR_ALIASES_SQL);
		ps.setObject(1, programId, java.sql.Types.INTEGER);
		ps.setObject(2, programId, java.sql.Types.INTEGER);
		return ps.executeQuery();
	}
}
