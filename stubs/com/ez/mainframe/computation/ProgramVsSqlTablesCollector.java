// Stand-in for the host's collector of the SQL tables each program uses: runs EZReports_ProgramsVsSQLTables on the program ids.
package com.ez.mainframe.computation;

import com.ez.ezsource.connection.EZSourceConnection;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public class ProgramVsSqlTablesCollector extends ProgramsVsCollector {

	public ProgramVsSqlTablesCollector(boolean selective, boolean considerChildrens) {
		this.isSelective = selective;
		this.considerChildrens = considerChildrens;
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		return runProcedure("EZReports_ProgramsVsSQLTables", ids, conn);
	}
}
