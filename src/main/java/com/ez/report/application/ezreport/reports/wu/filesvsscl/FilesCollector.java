/*
 * Runs one SQL query and turns the first column of each result row into a FileInput for a wizard
 * selection list, giving entries with an empty name the configured placeholder. setQuery, and
 * setDefaultEmptyEntryName if a placeholder is wanted, have to be called before collect.
 */
package com.ez.report.application.ezreport.reports.wu.filesvsscl;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.report.application.ui.collectors.BridgeResourcesCollectorAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilesCollector extends BridgeResourcesCollectorAdapter<FileInput> {
	private String query;
	private String defaultEmptyEntryName = "";
	private static final Logger L = LoggerFactory.getLogger(FilesCollector.class);

	/**
	 * The filter flag and application set are not consulted. The result is null rather than an
	 * empty list when the query yields no rows or the connection fails, and the failure is only
	 * logged.
	 */
	@Override
	public List<FileInput> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {
		
		List<FileInput> resources = null;
        try {
        	//create and fill list
            String[][] results = conn.executeSQL(query);
            if(results!=null && results.length>0){
            	resources = new ArrayList<FileInput>();
            	 for (String[] result : results) {
					String filename = result[0];
            		FileInput inpt = new FileInput(filename);
            		// Only empty names get the placeholder; all other entries keep their own name.
            		if (filename.isEmpty()) {
            			inpt.setDefaultEmptyName(defaultEmptyEntryName);
            		}
					resources.add(inpt);
				}
            	
            }
        } catch (EZSourceConnectionException e) {
			L.error("connection error", e);
        }
        
        return resources;
	}
	
	@Override
	public List<ImageObj4Wizard> getAvailableImages() {
		// default no images at this time
		return null;
	}
	
	public void setQuery(String query) {
		this.query = query;
	}
	
	public void setDefaultEmptyEntryName(String emptyName) {
		defaultEmptyEntryName  =emptyName;
	}
	
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Acme Software\n" +
		"5737-B16\n" +
		"© Copyright Acme Software 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
}
