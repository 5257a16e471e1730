// Stand-in for the host's dataset helpers: the query that completes dataset inputs chosen by name.
package com.ez.mainframe.gui.utils;

import com.ez.ezsource.connection.ServerType;

public class DatasetUtils {

	/**
	 * @return id, name and member of every repository dataset whose name is in {@code #string_param_temp}
	 */
	public static String getDatasetInputInfoQuery(ServerType dbEngine) {
		return "SELECT DISTINCT JCLPhysicalDataSet.DataSetID, DataSetName, jclddref.MemberName FROM JCLPhysicalDataSet"
				+ " LEFT JOIN jclddref ON jclddref.DataSetID = JCLPhysicalDataSet.DataSetID"
				+ " WHERE DataSetName IN (SELECT * FROM #string_param_temp)";
	}
}
