package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezdao.api.NonBlockingOperationHandle;
import com.ez.ezsource.connection.EZSourceConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Helper class for queries. It "forwards" the data returned by stored procedures in batches.
 * The "forwarding" is done through the {@link DataStepProcessor} mechanism.
 *
 */
public class QueryHandler {

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Contoso\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "5737-B16\n" + "\u00A9 Copyright Contoso Ltd. 2003, 2016.\n" + //$NON-NLS-1$ //$NON-NLS-2$
            "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(QueryHandler.class);

	private Runnable closeRunnable;

	public QueryHandler(Runnable closeRunnable) {
		this.closeRunnable = closeRunnable;
	}

	/**
	 * Runs the given stored procedure and forwards the result rows in chunks, using the
	 * numeric temp table for the parameters.
	 *
	 * @param spName the name of the stored procedure
	 * @param param the parameters for the stored procedure
	 * @param conn the current connection
	 */
	public void runSP(DataStepProcessor dsp, String spName, Collection<String> param, EZSourceConnection conn) {
		runSP(dsp, spName, param, true, conn);
	}

	/**
	 * Same as {@link #runSP(DataStepProcessor, String, Collection, EZSourceConnection)} but allows choosing
	 * whether the parameters go through the temp table.
	 *
	 * @param spName the name of the stored procedure
	 * @param param the parameters for the stored procedure
	 * @param useTempTable whether to use the temp table approach
	 * @param conn the current connection
	 */
	public void runSP(DataStepProcessor dsp, String spName, Collection<String> param, boolean useTempTable, EZSourceConnection conn) {
		runSP(dsp, spName, param, useTempTable, "numeric_param_temp", new int[1], conn); //$NON-NLS-1$
	}

	/**
	 * Runs the given sp and forwards the result rows in chunks.
	 *
	 * @param spName the name of the stored procedure
	 * @param param the parameters for the stored procedure
	 * @param useTempTable whether to use the temp table approach
	 * @param tempTable the table description to use for the temp table input
	 * @param paramType the type of each input; can be String or Integer
	 * @param conn the current connection
	 */
	public void runSP(DataStepProcessor dsp, String spName, Collection<String> param, boolean useTempTable, String tempTable,
	        int[] paramType, EZSourceConnection conn) {
		String[] paramsList = null;
		runSP(dsp, spName, param, useTempTable, tempTable, paramType, paramsList, conn);

	}

	public void runSP(DataStepProcessor dsp, String spName, Collection<String> param, boolean useTempTable, String tempTable,
	        int[] paramType, String[] paramsList, EZSourceConnection conn) {
		NonBlockingOperationHandle handler = null;
		int nrRows = 256;
		try {
			List<EZSourceDataType> types = null;
			if (param != null) {
				if (useTempTable) {
					types = Arrays.asList(new EZSourceDataType[param.size()]);
					if (tempTable.equalsIgnoreCase("numeric_param_temp")) { //$NON-NLS-1$
						Collections.fill(types, EZSourceDataType.Integer);
					} else {
						Collections.fill(types, EZSourceDataType.String);
					}
					if (paramsList == null) {
						paramsList = new String[0];
					}
				} else {
					paramsList = param.toArray(new String[0]);
				}
			}
			closeTest();
			L.info("runquery2:p:" + (param == null ? "null" : param.size()) + "; spName="+spName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (types != null) {
				handler = conn.beginNonTransactionalStoredProc(spName, paramsList, types, new ArrayList<Object>(param), nrRows);
			} else {
				handler = conn.beginNonTransactionalStoredProc(spName, paramsList, nrRows);
			}
			handlePartialResults(dsp, handler);
			L.info("runquery2:"); //$NON-NLS-1$
		} finally {
			if (conn != null && handler != null) {
				handler.close();
			}
		}
	}

	/**
	 * Special case when we need two input params, one of them being a temp table.<br>
	 * This is a duplicate of {@link #runSP(DataStepProcessor, String, Collection, boolean, String, int[], String[], EZSourceConnection)} with almost no differences.
	 */
	public void runSP(DataStepProcessor dsp, String spName, Collection<String> param, Collection<String> tempTableParam,
	        EZSourceConnection conn) {
		NonBlockingOperationHandle handler = null;
		try {
			String[] paramsList = null;
			List<EZSourceDataType> types = null;
			if (tempTableParam != null && !tempTableParam.isEmpty()) {
				types = Arrays.asList(new EZSourceDataType[tempTableParam.size()]);
				Collections.fill(types, EZSourceDataType.Integer);
			}
			if (param != null && !param.isEmpty()) {
				paramsList = param.toArray(new String[0]);
			} else {
				paramsList = new String[0];
			}
			closeTest();
			L.info("runquery3:p:" + (param == null ? "null" : param.size())); //$NON-NLS-1$//$NON-NLS-2$
			if (types != null) {
				handler = conn.beginNonTransactionalStoredProc(spName, paramsList, types, new ArrayList<Object>(tempTableParam),
				        256);
			} else {
				handler = conn.beginNonTransactionalStoredProc(spName, paramsList, 256);
			}
			handlePartialResults(dsp, handler);
			L.info("runquery3"); //$NON-NLS-1$
		} finally {
			if (conn != null && handler != null) {
				handler.close();
			}
		}
	}

	/**
	 * Processes the <code>handler</code> in chunks. As long as there are data chunks in the <code>handler</code>,
	 * a data step on them is called.
	 *
	 * @param dsp step to be called on each batch of data
	 * @param handler object that manages the stored procedure call
	 */
	public void handlePartialResults(DataStepProcessor dsp, NonBlockingOperationHandle handler) {
		int amount = 0;
		List<String[]> rows = null;
		while (!handler.finished()) {
			long t1 = System.currentTimeMillis();
			L.trace("get more data ... "); //$NON-NLS-1$
			rows = handler.getAvailableData();
			long t2 = System.currentTimeMillis();
			L.trace("time1={}", t2 - t1); //$NON-NLS-1$
			if (rows == null) {
				// no more data
				break;
			}
			amount += rows.size();
			try {
				dsp.dataStep(rows);
			} catch (Exception e) {
				L.error("while processing data ", e); //$NON-NLS-1$
			}
			long t3 = System.currentTimeMillis();
			L.trace("time2={}", t3 - t2); //$NON-NLS-1$
			L.debug("got " + rows.size() + ", total so far " + amount); //$NON-NLS-1$ //$NON-NLS-2$
			closeTest();
			L.trace("time3={}", System.currentTimeMillis() - t3); //$NON-NLS-1$
		}
		L.debug("done processing {} rows", amount); //$NON-NLS-1$
	}

	/**
	 * Runs the close check supplied by the caller.
	 */
	private void closeTest() {
		closeRunnable.run();
	}
}
