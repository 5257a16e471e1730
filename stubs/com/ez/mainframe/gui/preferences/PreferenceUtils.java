// Stand-in for the host's mainframe preferences (e.g. whether temporary datasets are listed): an in-memory store
// with the host's defaults.
package com.ez.mainframe.gui.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class PreferenceUtils {
	private static final PreferenceStore STORE = new PreferenceStore();

	public static IPreferenceStore getPreferenceStore() {
		return STORE;
	}
}
