// Stand-in for the host product's EZSourceDataType: the type of the values passed to the repository through the
// parameter temp tables (Integer -> #numeric_param_temp, String -> #string_param_temp) or insertBatch columns.
package com.ez.ezdao.api;

public enum EZSourceDataType {
	Integer,
	String
}
