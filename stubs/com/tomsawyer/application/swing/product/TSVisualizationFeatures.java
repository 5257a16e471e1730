// Plain stand-in for the Tom Sawyer class TSVisualizationFeatures (commercial library, not available).
package com.tomsawyer.application.swing.product;

/**
 * Names of licensed features, passed to {@code TSLicenseManager.checkLicense}.
 */
public final class TSVisualizationFeatures {

	public static final String IMAGE_EXPORT_CLIENT = "ImageExportClient";

	public static final String IMAGE_EXPORT_SERVER = "ImageExportServer";

	private TSVisualizationFeatures() {
	}
}
