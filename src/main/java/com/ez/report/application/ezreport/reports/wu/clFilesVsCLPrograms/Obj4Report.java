package com.ez.report.application.ezreport.reports.wu.clFilesVsCLPrograms;

/**
 * One row of the report: a CL file, a CL program that uses it, the statement and its count (the rows of the printer
 * files report).
 */
public class Obj4Report extends com.ez.report.application.ezreport.reports.wu.printerFilesVsPrograms.Obj4Report {
}
