/*
 * Reads every named AAuto job in one query, ordered by name, and turns each row into an AAutoJob
 * with a numeric id and the job name; the base class opens the connection before collect and
 * releases it after.
 */
package com.ez.report.application.ui.collectors;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.report.application.model.AAutoJob;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects the jobs of the AAuto scheduler.
 */
public class AAutoJobCollector extends BridgeResourcesCollectorAdapter<AAutoJob> {
	private static final Logger L = LoggerFactory.getLogger(AAutoJobCollector.class);
	private static final String JOBS_QUERY = "SELECT JobID, JobName FROM AAUTOJobs WHERE JobName IS NOT NULL ORDER BY JobName";

	@Override
	protected List<AAutoJob> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {
		List<AAutoJob> jobs = new ArrayList<AAutoJob>();
		try {
			String[][] rows = conn.executeSQL(JOBS_QUERY);
			// A null result counts as no rows, and a JobID that is not a whole number becomes a
			// null id through toInteger.
			for (int i = 0; rows != null && i < rows.length; i++) {
				jobs.add(new AAutoJob(toInteger(rows[i][0]), rows[i][1]));
			}
		} catch (EZSourceConnectionException e) {
			L.error("cannot collect the AAuto jobs", e);
		}
		// A failed query is logged and, like an empty result, gives null instead of an empty list.
		return jobs.isEmpty() ? null : jobs;
	}
}
