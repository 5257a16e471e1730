// Stand-in for the host's collector of the files each program uses: runs EZReports_ProgramsVsFiles on the program ids.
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
		return runProcedure("EZReports_ProgramsVsFiles", ids, conn);
	}
}
