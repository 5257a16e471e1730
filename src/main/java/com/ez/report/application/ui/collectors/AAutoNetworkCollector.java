/*
 * Reads every named AAuto network in one query, ordered by name, and turns each row into an
 * AAutoNetwork holding the numeric id, the name and the expanded name; the base class supplies the
 * connection and releases it once collect returns.
 */
package com.ez.report.application.ui.collectors;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.report.application.model.AAutoNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects the networks of the AAuto scheduler (id, name, expanded name).
 */
public class AAutoNetworkCollector extends BridgeResourcesCollectorAdapter<AAutoNetwork> {
	private static final Logger L = LoggerFactory.getLogger(AAutoNetworkCollector.class);
	private static final String NETWORKS_QUERY = "SELECT NetworkID, NetworkName, NetwkExpandedName FROM AAUTONetworks "
			+ "WHERE NetworkName IS NOT NULL ORDER BY NetworkName";

	@Override
	protected List<AAutoNetwork> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {
		List<AAutoNetwork> networks = new ArrayList<AAutoNetwork>();
		try {
			String[][] rows = conn.executeSQL(NETWORKS_QUERY);
			for (int i = 0; rows != null && i < rows.length; i++) {
				// Column 0 is parsed by toInteger, so a non-numeric NetworkID gives a null id,
				// while both name columns are passed as read, NULL included.
				networks.add(new AAutoNetwork(toInteger(rows[i][0]), rows[i][1], rows[i][2]));
			}
		} catch (EZSourceConnectionException e) {
			L.error("cannot collect the AAuto networks", e);
		}
		// After a logged query failure the list is empty, so this returns null exactly as for a
		// query with no rows.
		return networks.isEmpty() ? null : networks;
	}
}
