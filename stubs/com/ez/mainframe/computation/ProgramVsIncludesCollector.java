// Stand-in for the host's collector of the includes of each program: runs EZReports_ListingOfAllIncludeFilesUsedInProgram on the program ids.
package com.ez.mainframe.computation;

import com.ez.ezsource.connection.EZSourceConnection;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public class ProgramVsIncludesCollector extends ProgramsVsCollector {

	public ProgramVsIncludesCollector(boolean selective, boolean considerChildrens) {
		this.isSelective = selective;
		this.considerChildrens = considerChildrens;
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		return runProcedure("EZReports_ListingOfAllIncludeFilesUsedInProgram", ids, conn);
	}
}
