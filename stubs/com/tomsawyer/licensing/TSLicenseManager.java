// Plain stand-in for the Tom Sawyer class TSLicenseManager (commercial library, not available): no licence is ever granted.
package com.tomsawyer.licensing;

/**
 * Licence manager stand-in. The Tom Sawyer licence is not available, so {@link #checkLicense(String)} always
 * refuses; the callers then take their licence-refused path.
 */
public final class TSLicenseManager {

	private TSLicenseManager() {
	}

	/** Accepted and ignored. */
	public static void setUserName(String userName) {
		// no licence server
	}

	/** The obfuscated licence initialisation of the original; does nothing here. */
	public static void axSuzszgQomlyiri() {
		// no licence server
	}

	/**
	 * @param feature one of the {@code TSVisualizationFeatures} constants
	 * @return always false: the licence is refused
	 */
	public static boolean checkLicense(String feature) {
		return false;
	}
}
