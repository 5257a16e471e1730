// Stand-in for the host's path mapping: maps the path of a project file in the repository to the local copy of the
// file. The sample sources of the stand-in projects are on the classpath under /sources (stubs/sources).
package com.ez.internal.utils;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public class PathMapping {

	private PathMapping() {
	}

	/**
	 * @param path the repository path of a file, e.g. /SAMPLE/COBOL/PAYROLL.cbl
	 * @return the local path of the file: its sample source when there is one, else the path itself
	 */
	public static String convertToMapped(String path) {
		if (path == null) {
			return null;
		}
		URL url = PathMapping.class.getResource("/sources" + (path.startsWith("/") ? path : "/" + path));
		if (url != null && "file".equals(url.getProtocol())) {
			try {
				return new File(url.toURI()).getAbsolutePath();
			} catch (URISyntaxException e) {
				return path;
			}
		}
		return path;
	}
}
