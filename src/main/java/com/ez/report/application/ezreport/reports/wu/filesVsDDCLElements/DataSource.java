package com.ez.report.application.ezreport.reports.wu.filesVsDDCLElements;

import com.ez.report.application.ezreport.reports.wu.filesVsPrograms.FilesVSProgramsDataSource;

import java.util.List;
import java.util.Map;

/**
 * Data source of the files vs DDCL elements report: the rows of the files vs programs report, one group per file.
 */
public class DataSource extends FilesVSProgramsDataSource {

	public DataSource(List list, Map allFiles) {
		super(list, allFiles);
	}
}
