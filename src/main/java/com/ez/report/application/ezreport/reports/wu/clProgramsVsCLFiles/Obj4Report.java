package com.ez.report.application.ezreport.reports.wu.clProgramsVsCLFiles;

/**
 * One row of the report: a CL program, a CL file it uses, the statement and its number of occurrences (the rows of
 * the programs vs printer files report).
 */
public class Obj4Report extends com.ez.report.application.ezreport.reports.wu.programsVsPrinterFiles.Obj4Report {
}
