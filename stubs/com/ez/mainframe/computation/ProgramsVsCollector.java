// Stand-in for the host's "programs versus resources" collectors: each runs its repository procedure (the
// selective one for a selection) on the given program ids and returns the rows.
package com.ez.mainframe.computation;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class ProgramsVsCollector {
	protected boolean isSelective;
	/** true when the children of assembler programs are taken with their parent */
	protected boolean considerChildrens;

	public abstract String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn);

	protected String[][] runProcedure(String procedure, Collection<?> ids, EZSourceConnection conn) {
		return runNamedProcedure(isSelective ? procedure + "_Selective" : procedure, ids, conn);
	}

	/** runs the procedure of that exact name on the ids */
	protected String[][] runNamedProcedure(String name, Collection<?> ids, EZSourceConnection conn) {
		List<Object> values = new ArrayList<Object>(ids);
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[values.size()]);
		Collections.fill(types, EZSourceDataType.Integer);
		return conn.execNonTransactionalStoredProc(name, new String[0], types, values);
	}
}
