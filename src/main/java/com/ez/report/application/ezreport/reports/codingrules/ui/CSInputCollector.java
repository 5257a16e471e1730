/*
 * Turns the rows of an SQL query into coding standards inputs for a selection list. Callers set
 * the query first and then call collect. collect runs the query on the given connection and wraps
 * each row as a GUI input. When a non-empty application set is passed, no query runs and null is
 * returned.
 */
package com.ez.report.application.ezreport.reports.codingrules.ui;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.report.application.ezreport.reports.codingrules.CSInput;
import com.ez.report.application.ui.collectors.InputsCollector;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSInputCollector extends InputsCollector {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Ltd.\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
    
    private final static Logger LOG = LoggerFactory.getLogger(CSInputCollector.class);
    
    private String appQuery = null;
    private String query = null;

    /**
     * Must be set before collect, which runs this string on the connection as given.
     */
    public void setQuery(String programsQuery){
        query = programsQuery;
    }
    
    /**
     * sets the application query string
     * 
     * @param query
     */
    public void setAppQuery(String query) {
        appQuery = query;
    }

    public List<BaseResourceInput4GUI> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {


        List<BaseResourceInput4GUI> resources = null;


        // Null or empty apps select the query path; any other set leaves resources null.
        boolean useApps = apps != null && !apps.isEmpty();

        try {
            // now we have to generate inputs from the query
            String[][] results = null;

            if (!useApps) {
                results = conn.executeSQL(query);
                resources = new ArrayList<BaseResourceInput4GUI>();

                if (results != null && results.length > 0) {
                    // Only the first row is checked, and a short row only logs a warning; all rows
                    // are still processed.
                    if (results[0].length < 3) {
                        LOG.warn("Input query has invalid format. Expecting results to have 3 columns (id, name, path)");
                    }

                    for(String[] result:results){
                        // Column 0 is the id; a row with a single column gets no listable name.
                        CSInput inp = new CSInput(result[0]);
                        if (result.length > 1) {
                            String path = null;
                            if (result.length > 2)path = result[2];
                            final String listablename = result[1].concat(
                                    " (").concat(path == null ? "N/A" : path).concat(")");
                            
                            // A row {"7", "PROG", "src/a"} is listed as "PROG (src/a)", while a
                            // two-column row is listed as just "PROG".
                            inp.setListableName(path == null ? result[1] : listablename);
                            
                        }
                        resources.add(new CSInput4GUI(inp));
                    }
                }

            }
        } // end try
        catch (EZSourceConnectionException e) {
            resources = null;
            LOG.error("connection error", e);
            // The original exception is logged, then replaced by a new one that carries only a
            // fixed message.
            throw new EZSourceConnectionException("sql query exception");
        }

        return resources;

    }

    @Override
    public List<ImageObj4Wizard> getAvailableImages() {
        // Returning null means this collector supplies no images.
        return null;
    }

   

}
