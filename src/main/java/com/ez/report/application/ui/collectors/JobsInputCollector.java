/*
 * Lists every named JCL job of the current project's repository, ordered by name, as JobInput
 * items for the wizard; the base class opens the connection and releases it after collect.
 */
package com.ez.report.application.ui.collectors;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.report.application.model.JobInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects the JCL jobs of the project.
 */
public class JobsInputCollector extends BridgeResourcesCollectorAdapter<JobInput> {
	private static final Logger L = LoggerFactory.getLogger(JobsInputCollector.class);
	private static final String JOBS_QUERY = "SELECT JobID, JobName FROM JCLJob WHERE JobName IS NOT NULL ORDER BY JobName";

	@Override
	protected List<JobInput> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {
		List<JobInput> jobs = new ArrayList<JobInput>();
		try {
			String[][] rows = conn.executeSQL(JOBS_QUERY);
			for (int i = 0; rows != null && i < rows.length; i++) {
				// The job name fills the first two arguments, and the JobID text is passed as
				// read, not parsed by toInteger as in the AAuto collectors.
				jobs.add(new JobInput(rows[i][1], rows[i][1], rows[i][0]));
			}
		} catch (EZSourceConnectionException e) {
			L.error("cannot collect the jobs", e);
		}
		// Both a logged failure and an empty result give null.
		return jobs.isEmpty() ? null : jobs;
	}
}
