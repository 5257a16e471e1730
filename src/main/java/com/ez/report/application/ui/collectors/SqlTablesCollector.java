/*
 * Reads every SQL table with a non-null name from the project's repository, sorted by name, and
 * turns each row into a ProgramInput that holds the table name and its numeric id.
 */
package com.ez.report.application.ui.collectors;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.report.application.model.ProgramInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects the SQL tables of the project (name and repository id).
 */
public class SqlTablesCollector extends BridgeResourcesCollectorAdapter<ProgramInput> {
	private static final Logger L = LoggerFactory.getLogger(SqlTablesCollector.class);
	private static final String SQL_TABLES_QUERY = "SELECT TableName, SqlTableID FROM SqlTables "
			+ "WHERE TableName IS NOT NULL ORDER BY TableName";

	@Override
	protected List<ProgramInput> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {
		List<ProgramInput> tables = new ArrayList<ProgramInput>();
		try {
			String[][] rows = conn.executeSQL(SQL_TABLES_QUERY);
			for (int i = 0; rows != null && i < rows.length; i++) {
				// Column 0 is the table name and column 1 the SqlTableID; the middle argument is
				// left null.
				tables.add(new ProgramInput(rows[i][0], null, toInteger(rows[i][1])));
			}
		} catch (EZSourceConnectionException e) {
			L.error("cannot collect the SQL tables", e);
		}
		// An empty result is returned as null, whether the query found nothing or threw;
		// SelectAbstractProgramsPage.fillUIWithProgress treats a null list as no items.
		return tables.isEmpty() ? null : tables;
	}
}
