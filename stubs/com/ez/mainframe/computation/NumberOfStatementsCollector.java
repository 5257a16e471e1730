// Stand-in for the host's collector of the number of statements of each program.
package com.ez.mainframe.computation;

import com.ez.ezsource.connection.EZSourceConnection;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public class NumberOfStatementsCollector extends ProgramsVsCollector {

	public NumberOfStatementsCollector(boolean selective) {
		this.isSelective = selective;
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		return runProcedure("EZReports_NumberOfStatements", ids, conn);
	}

	/**
	 * @param programs the selected program inputs; their ids are passed to the procedure
	 */
	public String[][] compute(EZSourceConnection conn, Collection<?> programs, IProgressMonitor monitor) {
		Collection<Integer> ids = new ArrayList<Integer>();
		for (Object program : programs) {
			ids.add(((com.ez.common.model.BaseResourceInput) program).getResourceID());
		}
		return compute(monitor, ids, conn);
	}
}
