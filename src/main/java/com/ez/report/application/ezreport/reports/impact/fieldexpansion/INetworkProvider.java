package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.internal.utils.Pair;

/**If AAuto is implemented, this is the interface used to work with networks
 *
 */
public interface INetworkProvider {
	public boolean isDataAvailable();
	public Pair<String, String> getNetworkForJob(String job);
}
