// Stand-in for the host's collector of the files each program uses: runs EZReports_ProgramsVsFiles (or the
// procedure a subclass names) on the program ids.
package com.ez.mainframe.computation;

import com.ez.ezsource.connection.EZSourceConnection;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public class ProgramVsFilesCollector extends ProgramsVsCollector {

	public ProgramVsFilesCollector(boolean selective, boolean considerChildrens) {
		this.isSelective = selective;
		this.considerChildrens = considerChildrens;
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		return runNamedProcedure(getProcedureName(), ids, conn);
	}

	protected String getProcedureName() {
		return isSelective ? "EZReports_ProgramsVsFiles_Selective" : "EZReports_ProgramsVsFiles";
	}
}
