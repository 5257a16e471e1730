package com.ez.report.generation.common.model;

import java.io.File;

/**
 * Constants shared by the report runtime.
 */
public class Constants {
	public static final String PATH_SEPARATOR = File.separator;
}
