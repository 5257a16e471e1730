package com.ez.report.application.ezreport.reports.wu.ddclElementsVsFiles;

import com.ez.report.application.ezreport.reports.wu.programsVsFiles.ProgramsVSFilesDataSource;

import java.util.List;
import java.util.Map;

/**
 * Data source of the DDCL elements vs files report: the rows of the programs vs files report, one group per element.
 */
public class DataSource extends ProgramsVSFilesDataSource {

	public DataSource(List list, Map map) {
		super(list, map);
	}
}
