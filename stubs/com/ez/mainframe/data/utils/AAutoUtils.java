// Stand-in for the host's AAuto helpers: the queries that tell which of the networks in #numeric_param_temp have
// successors (forward) or predecessors (backward) in the scheduler's network dependencies.
package com.ez.mainframe.data.utils;

import com.ez.ezsource.connection.ServerType;

public class AAutoUtils {

	public static String getNetworksUsedFwQuery(ServerType serverType) {
		return "SELECT DISTINCT PredNetworkID FROM AAUTONetworkDependencies WHERE PredNetworkID IN (SELECT ProgramID FROM "
				+ Utils.getTempTableName(serverType, "numeric_param_temp") + ")";
	}

	public static String getNetworksUsedBwQuery(ServerType serverType) {
		return "SELECT DISTINCT SuccNetworkID FROM AAUTONetworkDependencies WHERE SuccNetworkID IN (SELECT ProgramID FROM "
				+ Utils.getTempTableName(serverType, "numeric_param_temp") + ")";
	}
}
