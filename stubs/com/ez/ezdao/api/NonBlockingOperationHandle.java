// Stand-in for the host product's NonBlockingOperationHandle: the handle of an asynchronous stored-procedure call.
// The stand-in computes all rows up front and hands them out in batches of batchRows.
package com.ez.ezdao.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loop protocol of the callers: {@code while (!finished()) { rows = getAvailableData(); if (rows == null) break; ... }}
 * or {@code if (dataAvailable()) rows = getAvailableData();}. {@link #finished()} becomes true once the last batch
 * has been handed out (immediately when there are no rows) or after {@link #close()}; {@link #getAvailableData()}
 * then returns null.
 */
public class NonBlockingOperationHandle {

	private final List<String[]> rows;
	private final int batchRows;
	private int next;
	private boolean closed;

	/**
	 * @param rows all result rows of the call
	 * @param batchRows the maximum number of rows per batch; &lt;= 0 means all rows in one batch
	 */
	public NonBlockingOperationHandle(List<String[]> rows, int batchRows) {
		this.rows = rows == null ? Collections.<String[]>emptyList() : rows;
		this.batchRows = batchRows > 0 ? batchRows : Integer.MAX_VALUE;
	}

	/**
	 * @return true when no more data will come (all rows handed out, or closed)
	 */
	public synchronized boolean finished() {
		return closed || next >= rows.size();
	}

	/**
	 * @return true when a call to {@link #getAvailableData()} returns rows
	 */
	public synchronized boolean dataAvailable() {
		return !finished();
	}

	/**
	 * @return the next batch of rows, or null at the end
	 */
	public synchronized List<String[]> getAvailableData() {
		if (finished()) {
			return null;
		}
		int end = (int) Math.min((long) next + batchRows, rows.size());
		List<String[]> batch = new ArrayList<String[]>(rows.subList(next, end));
		next = end;
		return batch;
	}

	/**
	 * Releases the handle; remaining rows are dropped.
	 */
	public synchronized void close() {
		closed = true;
	}
}
