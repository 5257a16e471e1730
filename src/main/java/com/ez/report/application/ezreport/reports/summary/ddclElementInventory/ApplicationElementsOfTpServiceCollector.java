/*
 * Runs one of two stored procedures, chosen by the selective flag, with the given ids as integer
 * arguments, and returns its result table. Failures are written to both the logger and the report
 * error log, and the method then returns null instead of throwing, so callers must check for null.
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

public class ApplicationElementsOfTpServiceCollector extends DDCLElementsVsCollector {
    
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n© Copyright Northwind Software Inc. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Software Inc.\n\n";

    private static final Logger L = LoggerFactory.getLogger(ApplicationElementsOfTpServiceCollector.class);

    public ApplicationElementsOfTpServiceCollector(boolean selective) {
        isSelective = selective;
        considerChildrens = false;
    }
    
    @Override
    public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
        
        String[][] results = null;

        monitor.subTask(Messages.getString(ApplicationElementsOfTpServiceCollector.class, "monitor.subtask") );

        String procName = isSelective ?
                        "EZReports_DDCLTpServiceApplications_Selective" :
                        "EZReports_DDCLTpServiceApplications";
        try {
            // Builds one Integer type per id, in the same order as the id list; an empty
            // collection gives a procedure call with no arguments.
            List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[ids.size()]);
            Collections.fill(types, EZSourceDataType.Integer);
            // The ids are copied into a list so that their order lines up with the type list.
            results = conn.execNonTransactionalStoredProc(procName, new String[0], types, new ArrayList(ids) );
        } catch (EZSourceConnectionException e) {
            L.error("exception at executing stored procedure", e);
            EZReportErrorLog.err(Messages.getString(ApplicationElementsOfTpServiceCollector.class, 
                    "storedProcedureError.logMessage", new String[] { procName }), e);
        }

        // Null when the procedure call failed.
        return results;
    }

}
