/*
 * A job that produces the field impact report. It takes its display name from the message bundle.
 * It builds the report through this package's ReportBuilder, created with the job's reportName and
 * no settings and then bound to the job's project. The info tab title is formatted from
 * viewTabLabel.
 */
package com.ez.report.application.ezreport.reports.impact.impactAnalysis;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.FieldExpansionJob;
import com.ez.report.application.reports.AbstractBuilder;

public class FieldImpactJob extends FieldExpansionJob {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	public FieldImpactJob(EZEntityID entityID) {
		super(Messages.getString(FieldImpactJob.class, "jobName"), entityID);

	}

	@Override
	protected AbstractBuilder getBuilder() {
		// A null settings argument is passed through to the builder unchanged.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

	@Override
	protected String getText4InfoAdapter() {
		// viewTabLabel fills the bundle message's placeholder.
		String txt = Messages.getString(FieldImpactJob.class, "report.tab.title",
				new String[]{viewTabLabel});
		return txt;
	}
	
	
}
