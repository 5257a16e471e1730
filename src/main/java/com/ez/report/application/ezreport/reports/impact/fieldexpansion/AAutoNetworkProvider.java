/*
 * Looks up which network a job name belongs to, and the job's number, by SQL queries over the
 * connection, and caches each answer under the lowercased job name. isDataAvailable runs a count
 * query once and keeps the result. getNetworkForJob calls it first and returns null when there are
 * no networks. Otherwise it answers from the cache or queries and caches the answer, misses
 * included, so a name in any letter case is queried at most once.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides network name/job names matches.
 *
 */
public class AAutoNetworkProvider implements INetworkProvider {
   
   public static final String COPYRIGHT =
      "\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n© Copyright Northwind Labs 2003, 2016.\n" + 
	  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
      "restricted by GSA ADP Schedule Contract with Northwind Labs\n\n"; 	

	private EZSourceConnection conn;
	/**
	 * Null means not yet checked. isDataAvailable sets it once, and every later call reuses it.
	 */
	private Boolean hasData = null;
	/**
	 * Query prefix that selects network name, expanded name and job number; the caller appends the
	 * job name as a quoted SQL literal.
	 */
	private String jobNetworkPrefix = "select AAUTONetworks.NetworkName, AAUTONetworks.NetwkExpandedName, AAUTONetworkJobs.JobNumber from AAutoNetworks \n " + 
	                                  "\tinner join AAUTONetworkJobs on AAUtoNetworks.NetworkID = AAUTONetworkJobs.NetworkID\n " +
	                                  "\tinner join AAUTOJobs on AAUTONetworkJobs.JobId = AAUTOJobs.JobID\n where AAUTOJobs.JobName = ";
	
	private Map<String, Pair<String, String>> jobNetworkCache; // lowercase job name -> (network, job number)
		
	/**
	 * Constructor.
	 * 
	 * @param conn the connection
	 */
	public AAutoNetworkProvider(EZSourceConnection conn) {
		this.conn = conn;
		jobNetworkCache = new HashMap<String, Pair<String, String>>(); 
	}
	
	/* (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.impact.fieldexpansion.INetworkProvider#isDataAvailable()
	 */
	public boolean isDataAvailable() {
		if (hasData == null) {
			// Set to false before querying, so an empty result leaves false and the count query is
			// never run again.
			hasData = false;
			String[][] data = conn.executeSQL("select count(*) from AAutoNetworks");
			if (data != null && data.length > 0) {
				// The count comes back as text in the first column of the first row.
				int networks = Integer.parseInt(data[0][0]);
				if (networks > 0) {
					hasData = true;
				} 
			}
		}
		return hasData;
	}
	
	/* (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.impact.fieldexpansion.INetworkProvider#getNetworkForJob(java.lang.String)
	 */
	public Pair<String, String> getNetworkForJob(String jobName) {
        String network = null;
        String expanded = null;
        String jobNo = null;
        Pair<String, String> pair = null;
		if (isDataAvailable()) {
		    // The cache key is lowercased, so "JOBA" and "joba" share one entry, while the query
		    // still uses the name as given.
		    String jn = jobName.toLowerCase();
		    if (jobNetworkCache.containsKey(jn)) { // check first in the cache
		        pair = jobNetworkCache.get(jn);
		    } else { // not found; retrieve from the db and cache it
    			// Doubling single quotes keeps the name inside the SQL literal, e.g. A'B is sent
    			// as 'A''B'. Only the first returned row is used.
    			String[][] data = conn.executeSQL(jobNetworkPrefix + "'" + jobName.replace("'", "''") + "'");
    			if (data != null && data.length > 0) {
    			    network = data[0][0];
    			    expanded = data[0][1];
                    jobNo = data[0][2];
    			    if (expanded != null && !expanded.isEmpty()) {
    			        // E.g. network NET1 with expanded name Payroll becomes "NET1[Payroll]".
    			        network = network + "[" + expanded + "]";
    			    } 
                    if(jobNo != null && jobNo.isEmpty()){
                        jobNo = null;    
                    }
    			} 
        		// Cached even when no row came back, as (null, null), so a job with no network is
        		// not queried again.
        		pair = new Pair<String, String>(network, jobNo);
        		jobNetworkCache.put(jn, pair);
    		}
		}
		return pair;
	}
	
}
