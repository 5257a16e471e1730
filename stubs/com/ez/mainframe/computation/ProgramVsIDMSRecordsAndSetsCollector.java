// Stand-in for the host's collector of the IDMS records (kind 0) or sets (kind 1) each program uses.
package com.ez.mainframe.computation;

import com.ez.ezsource.connection.EZSourceConnection;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public class ProgramVsIDMSRecordsAndSetsCollector extends ProgramsVsCollector {
	private final int kind;

	public ProgramVsIDMSRecordsAndSetsCollector(boolean selective, boolean considerChildrens, int kind) {
		this.isSelective = selective;
		this.considerChildrens = considerChildrens;
		this.kind = kind;
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		return runProcedure(kind == 0 ? "EZReports_ProgramsVsIdmsRecordsUsage" : "EZReports_ProgramsVsIdmsSetUsage2", ids, conn);
	}
}
