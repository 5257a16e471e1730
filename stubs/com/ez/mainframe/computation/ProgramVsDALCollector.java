// Stand-in for the host's collector of the DAL modules each program calls: runs EZReports_ProgramsVsDAL on the program ids.
package com.ez.mainframe.computation;

import com.ez.ezsource.connection.EZSourceConnection;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public class ProgramVsDALCollector extends ProgramsVsCollector {

	public ProgramVsDALCollector(boolean selective) {
		this.isSelective = selective;
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		return runProcedure("EZReports_ProgramsVsDAL", ids, conn);
	}
}
