/*
 * Declares the compute contract for collectors that turn a collection of integer ids into a table
 * of strings using a database connection, with the monitor used for progress reporting.
 * ApplicationElementsOfTpServiceCollector implements it by calling a stored procedure and
 * returning null on failure.
 */
package com.ez.report.application.ezreport.reports.summary.ddclElementInventory;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.mainframe.computation.ProgramsVsCollector;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class DDCLElementsVsCollector extends ProgramsVsCollector {
    
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n© Copyright Northwind Software Inc. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Software Inc.\n\n";

    public abstract String[][] compute(IProgressMonitor monitor, Collection<Integer> ids, EZSourceConnection conn);
    
}
