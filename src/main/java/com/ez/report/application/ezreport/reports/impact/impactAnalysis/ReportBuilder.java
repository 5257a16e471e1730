/*
 * Builds the field impact report on top of the field expansion builder. The constructor switches
 * the inherited mode flag to impact. getReportModel creates a ReportModel once, with the project
 * and the selection flag. It copies the resource type, cycle limit and database-field selection
 * from the inputs map into that model. getReportParameters adds the impact title to the inherited
 * parameters.
 */
package com.ez.report.application.ezreport.reports.impact.impactAnalysis;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.FieldExpansionBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.utils.Utils;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The report builder.
 * 
 */

public class ReportBuilder extends FieldExpansionBuilder {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	public ReportBuilder(String reportName, String settings) {
		super(reportName, settings);
		isFieldExpansionReport = false; // this is a field impact report
	}

	@Override
	public AbstractReport getReportModel() {
		// The model is built only once, so inputs changed after the first call do not reach it.
		if (report == null) {
			// set report properties
			report = new ReportModel(project, getSelectionFlagFromInputs());

			// is a for programs or includes report?
			Boolean forPrograms = (Boolean) inputs.get("selectionOnPrograms");

			// A missing entry leaves resource_type unset. TRUE maps to the program type and FALSE
			// to the include type.
			if (forPrograms != null) {
				if (Boolean.TRUE.equals(forPrograms)) {
					report.addProperty("resource_type", Utils.RESOURCE_TYPE_PROGRAM);
				} else {
					report.addProperty("resource_type", Utils.RESOURCE_TYPE_INCLUDE);
				}
			}

			// The cast requires an Integer value under this key, and the value is stored as read.
			Integer depth = (Integer) inputs.get("max cycles");

			report.addProperty("max cycles", depth);
			report.addProperty("selectionOnDBField", inputs.get("selectionOnDBField"));
			setOwnerInfos(inputs);
		}
		return report;
	}

	@Override
	public Map getReportParameters(IProgressMonitor monitor) {
		Map params = super.getReportParameters(monitor);

		// Map.put replaces any report.title that the superclass may already have put.
		params.put("report.title", Messages.getString(
				ReportBuilder.class,
				"report.firstPage.title"));

		return params;
	}

}
