package com.ez.report.application.ezreport.reports.wu.programsVsDBI;

import com.ez.report.application.ezreport.reports.wu.twolevels.WULevel2Scriptlet;

/**
 * Scriptlet of the DBI where-used reports: the two levels of the DBI rows, as the other two-level reports.
 */
public class DBIScriptlet extends WULevel2Scriptlet {
}
