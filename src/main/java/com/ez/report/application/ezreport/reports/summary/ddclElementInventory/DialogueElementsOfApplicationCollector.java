/*
 * Fetches the dialogue rows for the given DDCL application ids by running a stored procedure,
 * choosing the selective or full variant from the flag set in the constructor. The rows come back
 * unchanged, or null when the procedure call fails.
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

public class DialogueElementsOfApplicationCollector extends DDCLElementsVsCollector {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n"
            + "© Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(DialogueElementsOfApplicationCollector.class);

    /**
     * Child elements are not considered, and isSelective picks the procedure variant in compute.
     */
    public DialogueElementsOfApplicationCollector(boolean selective) {
        isSelective = selective;
        considerChildrens = false;
    }

    @Override
    public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
        String[][] results = null;
        monitor.subTask(Messages.getString(DialogueElementsOfApplicationCollector.class, "monitor.subtask"));
        String procName = this.isSelective ? "EZReports_DDCLApplicationDialogues_Selective" : "EZReports_DDCLApplicationDialogues";
        try {
            // executing stored procedure
            List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[ids.size()]);
            Collections.fill(types, EZSourceDataType.Integer);
            // The ids are copied into a list in the collection's iteration order, so each value
            // lines up with its type position by position.
            results = conn.execNonTransactionalStoredProc(procName, new String[0], types, new ArrayList(ids));
        } catch (EZSourceConnectionException e) {
            // A failure is logged both to slf4j and to the report error log with the procedure
            // name, and compute then returns null instead of throwing.
            L.error("exception at executing stored procedure", e);
            EZReportErrorLog.err(
                    Messages.getString(DialogueElementsOfApplicationCollector.class, "storedProcedureError.logMessage",
                            new String[] { procName }),
                    e);
        }
        return results;
    }
}
