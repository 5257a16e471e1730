// Stand-in for the host's collector of the IMS databases each program uses: runs EZViewer_IMSDBProgVsSegUsage on the
// program ids and reshapes its rows (0 program, 1 program id, 3 IMS database, 10 DL/I call, 11 count) to the columns
// the summary reads: 0 program, 1 IMS database, 2 DL/I call, 3 count, 4 (none), 5 program id, 6 type code 18.
package com.ez.mainframe.computation;

import com.ez.ezsource.connection.EZSourceConnection;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public class ProgramVsIMSDBCollector extends ProgramsVsCollector {

	private static final String IMS_DATABASE_TYPE = "18";

	public ProgramVsIMSDBCollector(boolean selective, boolean considerChildrens) {
		this.isSelective = selective;
		this.considerChildrens = considerChildrens;
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		String[][] rows = runProcedure("EZViewer_IMSDBProgVsSegUsage", ids, conn);
		if (rows == null) {
			return null;
		}
		String[][] reshaped = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			String[] row = rows[i];
			reshaped[i] = new String[] { row[0], row[3], row[10], row[11], null, row[1], IMS_DATABASE_TYPE };
		}
		return reshaped;
	}
}
