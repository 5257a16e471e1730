/*
 * Collector for SCL versus files data. It keeps the program-versus-files collection logic and only
 * chooses which stored procedure to call, using the selective variant when it was built as
 * selective.
 */
package com.ez.report.application.ezreport.reports.wu.sclvsfiles;

import com.ez.mainframe.computation.ProgramVsFilesCollector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collect SCL vs File information using stored procedures.
 */
public class SclVsFilesCollector extends ProgramVsFilesCollector {

	private static final Logger L = LoggerFactory.getLogger(SclVsFilesCollector.class);
	
	/**
	 * @param selective
	 * @param considerChildrens
	 */
	public SclVsFilesCollector(boolean selective, boolean considerChildrens) {
		super(selective, considerChildrens);
	}

	@Override
	protected String getProcedureName() {
		
		// For example, a collector built with selective true calls
		// "EZReports_SclVsFilesPhysicalName_Selective"; otherwise it calls the name without the
		// suffix.
		final String procName=isSelective 
			?  "EZReports_SclVsFilesPhysicalName_Selective" 
			:  "EZReports_SclVsFilesPhysicalName";

		return procName;
	}
}
