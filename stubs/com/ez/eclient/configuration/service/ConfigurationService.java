// Stand-in for the host's configuration service. No workbench runs here, so "analyses.reports" answers
// reports.activateView=false: the report shows in its own tab and no workbench view is activated.
package com.ez.eclient.configuration.service;

import com.ez.eclient.configuration.Configuration;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationService {
	private static final ConfigurationService DEFAULT = new ConfigurationService();
	private final Map<String, Configuration> configurations = new HashMap<>();

	private ConfigurationService() {
		Configuration reports = new Configuration();
		reports.setObject("reports.activateView", Boolean.FALSE);
		configurations.put("analyses.reports", reports);
	}

	public static ConfigurationService getDefault() {
		return DEFAULT;
	}

	public Configuration getConfiguration(String name) {
		return configurations.get(name);
	}
}
