// Stand-in for the host's workspace paths: the metadata folder lives under the user's home (made when missing, as
// the host's workspace always has it).
package com.ez.internal.utils;

import java.io.File;

public class PathUtils {
	public static final File METADATA_FOLDER = new File(System.getProperty("user.home"), ".ez-reports/.metadata");

	static {
		METADATA_FOLDER.mkdirs();
	}
}
