// Stand-in for the host's collector of the IMS segments each program uses: runs EZViewer_IMSDBProgVsSegUsage on the program ids.
package com.ez.mainframe.computation;

import com.ez.ezsource.connection.EZSourceConnection;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public class ProgramVsIMSDBCollector extends ProgramsVsCollector {

	public ProgramVsIMSDBCollector(boolean selective, boolean considerChildrens) {
		this.isSelective = selective;
		this.considerChildrens = considerChildrens;
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		return runProcedure("EZViewer_IMSDBProgVsSegUsage", ids, conn);
	}
}
