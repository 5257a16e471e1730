/*
 * Runs a stored procedure that reports data elements using sets for a collection of integer ids,
 * and returns its result rows as a string table. The constructor's flag picks the selective or
 * full procedure variant. compute sends one Integer-typed parameter per id, in the collection's
 * iteration order. If the connection throws, the error is logged and reported, and null is
 * returned instead of rows.
 */
package com.ez.report.application.ezreport.reports.summary.ddclElementInventory;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElementsUsingSetsCollector extends DDCLElementsVsCollector {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$
	
	private static final Logger L = LoggerFactory.getLogger(ElementsUsingSetsCollector.class);
	
	public ElementsUsingSetsCollector(boolean selective) {
		isSelective=selective;
		// This collector always turns off the inherited considerChildrens setting, whatever the
		// selective flag is.
		considerChildrens = false;
		
	}

	@Override
	public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
		
		String[][] no = null;
		monitor.subTask(Messages.getString(ElementsUsingSetsCollector.class, "0")); //$NON-NLS-1$
		// The flag picks the procedure name, for example true gives the "_selective" name and
		// false gives the plain one.
		String procName = isSelective ? "EZReports_DDCLUsingSets_selective" : "EZReports_DDCLUsingSets"; //$NON-NLS-1$
		try {
			// The types list has one entry per id, so three ids give three Integer types.
			// Arrays.asList fixes its size, which fill then keeps.
			List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[ids.size()]);
			Collections.fill(types, EZSourceDataType.Integer);
			// The ids are copied into a list so their order matches the types list position by
			// position.
			no = conn.execNonTransactionalStoredProc(procName, new String[0], types, new ArrayList<Integer>(ids));
		} catch (EZSourceConnectionException e) {
			L.error("exception at executing stored procedure", e); //$NON-NLS-1$
			EZReportErrorLog.err(Messages.getString(ElementsUsingSetsCollector.class, "storedProcedureError.logMessage", new String[]{procName} ), e); //$NON-NLS-1$
		}
		
		
		// This is null when the procedure call failed, so callers must handle a null table.
		return no;
	}

}
