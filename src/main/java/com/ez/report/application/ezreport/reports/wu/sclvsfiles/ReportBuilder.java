/*
 * Builds the SCL versus files report on top of the programs-versus-files builder. getReportModel
 * creates the model once from the builder's inputs and records the resource selection, the
 * application-filter flag, appendix data and owner data. instantiateCollector reads
 * report.useAllResources(), so getReportModel must run before it or report is still null. Program
 * counting uses a type-19 query, and the localized title goes into both the report parameters and
 * the CSV header.
 */
package com.ez.report.application.ezreport.reports.wu.sclvsfiles;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.computation.ProgramsVsCollector;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.programsVsFiles.ProgramsVSFilesReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.utils.Utils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Populate the inputs with the resources to be used to build the report.
 */
public class ReportBuilder extends
		ProgramsVSFilesReportBuilder {
	/**
	 * Counts the programs that have a non-zero OccurID and ProgramTypeID 19.
	 */
	private final static String COUNT_AVAILABLE_PROGRAMS_QUERY = 
        "SELECT Count(ProgramName) FROM Programs where OccurID <> 0 "+
        "and ProgramTypeID in (19) ";

		private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
	
	/**
	 * @param reportName
	 * @param settings
	 */
	public ReportBuilder(String reportName, String settings) {
		super(reportName, settings);
	}

	@Override
	public AbstractReport getReportModel() {
		
		// The model is built only on the first call, and later calls return the same instance.
		if (report == null) {
			report = new ReportModel(project, getSelectionFlagFromInputs());
			
			// The "selected resources" input is passed to the model unchanged.
			Object list = inputs.get("selected resources");
			report.setInput(list);
			
			//store whether we are in app scope or not
			Object selectedAppsList = inputs.get("selected applications");
			// The flag is true whenever the "selected applications" key has any non-null value,
			// even an empty list.
			report.addProperty("filtered by app", selectedAppsList!=null);
			
			// store appendix information
			addAppendixProperties(report);

			// Store the owner info (if any)
			setOwnerInfos(inputs);
		}
		
		return report;
	}

	@Override
	protected String getProcedure() {
		//not used
		return null;
	}

	@Override
	protected String getSelectiveProcedure() {
		//not used
		return null;
	}

	@Override
	protected ProgramsVsCollector instantiateCollector() {
		//resources selection happened?
		SclVsFilesCollector collector = new SclVsFilesCollector(!report.useAllResources(), false);
		return collector;
	}

	@Override
	protected int countAvailableProjectPrograms(EZSourceConnection conn) {
		return Utils.countAvailablePrograms(COUNT_AVAILABLE_PROGRAMS_QUERY, conn);
	}
	
	@Override
	protected void putExternalizedParameters(Map params){
        super.putExternalizedParameters(params);
        String externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized);
    }

    @Override
	protected void writeCSVHeader(CSVWriter csv) {
		// When csv is null, no header is written.
		if (csv != null) {	
			super.writeCSVHeader(csv,  Messages.getString(this.getClass(), "report.title"));
			// These four column titles give the order of each data row: SCL, file, statement,
			// occurrences.
			csv.write(new String[]{
					Messages.getString(this.getClass(), "csv.header.scl"),
					Messages.getString(this.getClass(), "csv.header.file"),
					Messages.getString(this.getClass(), "csv.header.statement"),
					Messages.getString(this.getClass(), "csv.header.occurrences"),	
	            });	
		}
	}
}
