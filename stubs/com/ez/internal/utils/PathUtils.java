// Stand-in for the host's workspace paths: the metadata folder lives under the user's home.
package com.ez.internal.utils;

import java.io.File;

public class PathUtils {
	public static final File METADATA_FOLDER = new File(System.getProperty("user.home"), ".ez-reports/.metadata");
}
