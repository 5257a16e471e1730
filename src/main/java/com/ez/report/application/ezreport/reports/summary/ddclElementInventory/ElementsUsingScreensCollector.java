/*
 * Runs a stored procedure that returns rows of element name, include name and count for the given
 * ids, then reshapes the rows before returning them. Consecutive rows that share a parent name are
 * merged into one row per include with their counts summed, through a pending map that storeData
 * flushes whenever the group changes. Rows without a parent name pass through unchanged. The
 * stored procedure call follows the other DDCL collectors and yields null when it fails.
 */
package com.ez.report.application.ezreport.reports.summary.ddclElementInventory;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElementsUsingScreensCollector extends DDCLElementsVsCollector {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n"
            + "© Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(ElementsUsingScreensCollector.class);

    /**
     * isSelective chooses the procedure variant, and with considerChildrens false a group name is
     * the parent name alone.
     */
    public ElementsUsingScreensCollector(boolean selective) {
        isSelective = selective;
        considerChildrens = false;
    }

    @Override
    public String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn) {
        String[][] rows = null;
        monitor.subTask(Messages.getString(ElementsUsingScreensCollector.class, "monitor.executingquery.subtask"));
        String procName = this.isSelective ? "EZReports_DDCLUsingScreens_Selective" : "EZReports_DDCLUsingScreens";
        try {
            // executing stored procedure
            List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[ids.size()]);
            Collections.fill(types, EZSourceDataType.Integer);
            rows = conn.execNonTransactionalStoredProc(procName, new String[0], types, new ArrayList(ids));
        } catch (EZSourceConnectionException e) {
            // After a failure rows stays null, and the preparation step below then returns null.
            L.error("exception at executing stored procedure", e);
            EZReportErrorLog.err(Messages.getString(ElementsUsingScreensCollector.class, "storedProcedureError.logMessage",
                    new String[] { procName }), e);
        }

        // optimize information
        monitor.subTask(Messages.getString(ElementsUsingScreensCollector.class, "monitor.preparingdata.subtask"));
        String[][] result = null;
        if (rows != null) {
            Collection<String[]> res = new ArrayList<String[]>();
            Map<String, Integer> temp = new HashMap<String, Integer>();
            String prevProgram = null;
            for (int i = 0; i < rows.length; i++) {
                // Each row is read as element name, include name and count in columns 0 to 2.
                String prgName = rows[i][0];
                String inclName = rows[i][1];
                String stmtCount = rows[i][2];
                String parentName = "";

                L.debug("element: {}", prgName);
                L.debug("numberOfValues value: {}", stmtCount);
                L.debug("\n");

                // Only a non-empty parent name enters grouping; the group name is "parent:
                // element" when considerChildrens is set, and the parent alone otherwise.
                if ((Utils.filterNullValue(parentName) != null) && (!parentName.isEmpty())) {
                    String name = (this.considerChildrens) ? parentName + ": " + prgName : parentName;
                    // Same group as the previous row, compared ignoring case: the count is added
                    // to that include's running total, so counts 2 and 3 for INC1 under parent A
                    // become one row A, INC1, 5.
                    if (name.equalsIgnoreCase(prevProgram)) {
                        Integer v = temp.get(inclName);
                        if (v == null) {
                            v = new Integer(0);
                        }
                        v = v + Integer.valueOf(stmtCount);
                        temp.put(inclName, v);
                    } else {
                        // store latest data
                        storeData(res, temp, prevProgram);
                        // init new
                        prevProgram = name;
                        // A new group flushes the previous one first, then starts a fresh map that
                        // holds this row's count.
                        temp = new HashMap<String, Integer>();
                        temp.put(inclName, Integer.valueOf(stmtCount));
                    }
                } else {
                    // store previous programs and clear all data
                    storeData(res, temp, prevProgram);
                    prevProgram = null;
                    temp = null;
                    // A row without a parent ends any open group, and that group is written before
                    // the row, so output keeps the input order.
                    res.add(rows[i]);
                }
            }
            // store remaining data
            storeData(res, temp, prevProgram);
            prevProgram = null;
            temp = null;

            // init result
            result = res.toArray(new String[0][]);
            return result;
        } else {
            return result;
        }
    }

    /**
     * Adds one row per include of the given program, sorted by include name.
     */
    private void storeData(Collection<String[]> res, Map<String, Integer> temp, String prevProgram) {
        // store data from temp
        if (prevProgram != null) {
            // Reached only with an open group, since temp may be null when prevProgram is null;
            // the sorted include names make each group's rows come out alphabetically, each
            // holding its summed count as text.
            List<String> includes = new ArrayList<String>(temp.keySet());
            Collections.sort(includes);

            for (Iterator iterator = includes.iterator(); iterator.hasNext();) {
                String include = (String) iterator.next();
                String[] v = new String[] { prevProgram, include, temp.get(include).toString() };
                res.add(v);
            }
        }
    }
}
