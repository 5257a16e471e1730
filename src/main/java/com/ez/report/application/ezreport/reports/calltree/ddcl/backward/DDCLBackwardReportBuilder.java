package com.ez.report.application.ezreport.reports.calltree.ddcl.backward;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.calltree.ddcl.DDCLCalltreeReportBuilder;
import com.ez.report.application.model.AbstractReport;

import java.util.Map;

/**
 * Concrete calltree report builder
 * 
 */
public class DDCLBackwardReportBuilder extends DDCLCalltreeReportBuilder {	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * Builds a backward calltree report builder.
	 * 
	 * @param reportName
	 *            Calltree report name
	 */
	public DDCLBackwardReportBuilder(String reportName) {
		super(" <- ");
		direction = Direction.BACKWARD;		
	}

	/**
	 * Extends the jasper builder parameters with the externalized parameters for
	 * the title and the summary label of the report
	 */
	@Override
	protected void putExternalizedParameters(Map params) {
		super.putExternalizedParameters(params);
		
		String externalized = Messages.getString(DDCLBackwardReportBuilder.class, "report.title");
		params.put("report.title", externalized);

		externalized = Messages.getString(DDCLBackwardReportBuilder.class, "report.sum1");
		params.put("report.sum1.lbl", externalized);
	}

	@Override
	protected AbstractReport instantiateReportModel(String project, boolean selectionFlagFromInputs) {
		return new DDCLBackwardReport(this.project, getSelectionFlagFromInputs());
	}

	/**
	 * Write the CSV header
	 * 
	 * @param csv
	 * 				the CSV writer
	 */
	@Override
	public void writeCSVHeader(CSVWriter csv) {
		if (csv != null) {
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
			csv.write(new String[] {
					Messages.getString(this.getClass(), "csv.header.input"),
					Messages.getString(this.getClass(), "csv.header.calling")
			});
		}
	}
	
	
}
