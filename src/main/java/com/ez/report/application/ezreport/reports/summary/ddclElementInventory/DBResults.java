/*
 * Holds three two-dimensional string tables as public fields on top of what StoredProcedureResults
 * carries; each stays null until other code assigns it.
 */
package com.ez.report.application.ezreport.reports.summary.ddclElementInventory;

import com.ez.report.application.reports.summary.StoredProcedureResults;

public class DBResults extends StoredProcedureResults {
    
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n© Copyright Northwind Software Inc. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Software Inc.\n\n";

    public String[][] resultsDialoguesOfApp;

    public String[][] resultsTasksOfApp;

    public String[][] resultsAppsOfTpService;

}
