// Stand-in for the host's workspace preferences: the graph settings the reports read (level limit of call graphs,
// marking of the expandable nodes at the limit), with the host's defaults.
package com.ez.workspace.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class WorkspacePrefUtils {
	private static PreferenceStore store;

	public static synchronized IPreferenceStore getPreferenceStore() {
		if (store == null) {
			store = new PreferenceStore();
			store.setDefault("callgraphLimitExceed", 10);
			store.setDefault("callgraphLevelsLimitedPreference", false);
			store.setDefault("graphHighlightedOnlyExpandableAtLimit", false);
		}
		return store;
	}
}
