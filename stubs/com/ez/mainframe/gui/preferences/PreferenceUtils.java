// Stand-in for the host's mainframe preferences: an in-memory store with the host's defaults (false, 0, "").
package com.ez.mainframe.gui.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class PreferenceUtils {
	private static final IPreferenceStore STORE = new PreferenceStore();

	public static IPreferenceStore getPreferenceStore() {
		return STORE;
	}
}
