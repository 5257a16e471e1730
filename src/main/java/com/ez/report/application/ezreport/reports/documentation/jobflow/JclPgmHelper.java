/*
 * Wraps one stored-procedure call that returns step rows for a list of integer ids, and keeps the
 * stop code its caller supplies.
 */
package com.ez.report.application.ezreport.reports.documentation.jobflow;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JclPgmHelper {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" +
			  "5737-B16\n"  + 
			  "© Copyright IBM Corp. 2003, 2016.\n" + 
			  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			  "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(JclPgmHelper.class);
	private static final String EZREP_PROCEDURE_22 = "EZReports_JobFlowReport_q2_2";
	private Runnable stopCode;

	public JclPgmHelper(Runnable stopCode) {
		this.stopCode = stopCode;
	}
	
	/**
	 * Declares one Integer parameter type per id, so ids [5, 9] give [Integer, Integer]; on a
	 * connection error it logs the error and returns null.
	 */
	public String[][] getPgmSteps(EZSourceConnection bridge, List<Integer> idAsParam, SubMonitor monitor) {
		String[][] res = null;
        try {
               // Arrays.asList over a new array gives a fixed-size list of nulls, which
               // Collections.fill then sets to the Integer type.
               List<EZSourceDataType> l = Arrays.asList(new EZSourceDataType[idAsParam.size()]);
               Collections.fill(l, EZSourceDataType.Integer);
               res = bridge.execNonTransactionalStoredProc(EZREP_PROCEDURE_22, new String[] {} , l, idAsParam);
         } catch (EZSourceConnectionException e) {
               L.error("Service connection error", e);
         }
        return res;
	}
}
