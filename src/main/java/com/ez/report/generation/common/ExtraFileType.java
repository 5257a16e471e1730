package com.ez.report.generation.common;

/**
 * Kinds of files a builder writes beside the report, which the report tab can export.
 */
public enum ExtraFileType {
	CSV
}
