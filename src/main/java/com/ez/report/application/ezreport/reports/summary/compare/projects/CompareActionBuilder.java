/*
 * Builds the report for a comparison of two projects. The compare job supplies the name and
 * settings. This builder creates a ReportBuilder and hands it the second project taken from the
 * inputs, plus a CompareManager. It also merges that builder's log messages into its own. The
 * manager is created lazily as a CompareProjectManager.
 */
package com.ez.report.application.ezreport.reports.summary.compare.projects;

import com.ez.common.model.LogMessage;
import com.ez.report.application.ezreport.reports.summary.compare.AbstractCompareBuilder;
import com.ez.report.application.ezreport.reports.summary.compare.AbstractCompareJob;
import com.ez.report.application.ezreport.reports.summary.compare.CompareManager;
import com.ez.report.application.reports.AbstractBuilder;

import java.util.Map;
import java.util.Queue;

/**
 * Compare Projects builder
 *
 */
public class CompareActionBuilder extends AbstractCompareBuilder
{
	/** Copyright */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"\u00A9 Copyright Examplesoft 2003, 2019.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Examplesoft.\n\n"; //$NON-NLS-1$

	/**
	 * Constructor
	 *
	 * @param reportName report name
	 * @param settings report settings
	 * @param job compare job
	 */
	public CompareActionBuilder(String reportName, String settings, AbstractCompareJob job)
	{
		super(reportName, settings, job);
	}

	@Override
	protected AbstractBuilder instantiateBuilder(Map<String, Object> inputs)
	{
		// Settings are passed as null, and the target project is read from the inputs under the
		// key "target project", which the compare analyses fill.
		reportBuilder = new ReportBuilder(reportName, null);
		if (inputs != null)
		{
			((ReportBuilder)reportBuilder).setSecondProject((String)inputs.get("target project")); //$NON-NLS-1$
		}
		// The compareManager field is passed as it stands, so it holds the lazily built
		// CompareProjectManager only if getCompareManager has already run.
		reportBuilder.setInputs(inputs);
		((ReportBuilder)reportBuilder).setCompareManager(compareManager);
		return reportBuilder;
	}

	@Override
	public CompareManager getCompareManager()
	{
		if (compareManager == null)
		{
			compareManager = new CompareProjectManager();
		}
		return compareManager;
	}

	@Override
	public Queue<LogMessage> getMessages()
	{
		Queue<LogMessage> q = super.getMessages();
		// reportBuilder is dereferenced without a check, so instantiateBuilder must have run
		// before messages are collected.
		if (reportBuilder.getMessages() != null)
		{
			q.addAll(reportBuilder.getMessages());
		}
		return q;
	}
}
