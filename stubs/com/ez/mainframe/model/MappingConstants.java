// Stand-in for the host's mainframe mapping constants: the licence messages the plug-in logs.
package com.ez.mainframe.model;

public class MappingConstants {
	public static final String NO_CONNECTION_TO_LICENSE_MSG = "No connection to the license server.";
	public static final String LICENSE_OPERATION_DENIED_MSG = "The license does not allow this operation.";
}
