/*
 * Plug-in activator that also works when no OSGi bundle is present. Whichever path creates the
 * instance, the constructor or start, stores it in the static plugin field, which getDefault
 * reads. getPreferenceStore and getImageDescriptor each check getBundle(): with a bundle they
 * defer to AbstractUIPlugin, and without one they use a lazily built file-backed store and
 * class-path lookup.
 */
package com.ez.mainframe.reports.gui.internal;

import com.ez.mainframe.reports.gui.preferences.PreferenceInitializer;
import com.ez.report.application.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activator of the reports plug-in. Started without OSGi, it keeps its preferences in a file under the user's
 * folder and loads its images from the class path.
 */
public class Activator extends AbstractUIPlugin {
	private static final Logger L = LoggerFactory.getLogger(Activator.class);
	public static final String PLUGIN_ID = "com.ez.mainframe.reports.gui";

	/**
	 * Set by every constructor call and by start, and cleared by stop, so after stop the next
	 * getDefault builds a fresh instance.
	 */
	private static Activator plugin;
	/**
	 * Built on first request and only when there is no bundle; reused for the life of this
	 * instance.
	 */
	private PreferenceStore plainStore;

	public Activator() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static synchronized Activator getDefault() {
		if (plugin == null) {
			// The constructor assigns plugin, so the new instance does not need to be kept here.
			new Activator();
		}
		return plugin;
	}

	@Override
	public synchronized IPreferenceStore getPreferenceStore() {
		if (getBundle() != null) {
			return super.getPreferenceStore();
		}
		if (plainStore == null) {
			File file = new File(Utils.USER_APP_DIR, PLUGIN_ID + ".prefs");
			// Creates the user folder so that a later save of the store can write the file.
			file.getParentFile().mkdirs();
			plainStore = new PreferenceStore(file.getPath());
			// On a first run the file is absent and the store starts empty; a read error is logged
			// and the store is still used.
			if (file.exists()) {
				try {
					plainStore.load();
				} catch (IOException e) {
					L.warn("cannot read the preferences {}", file, e);
				}
			}
			// The defaults are set after plainStore is assigned, so a nested call to this method
			// returns this same store rather than building a second one.
			new PreferenceInitializer().initializeDefaultPreferences();
		}
		return plainStore;
	}

	/**
	 * @return the image descriptor of a plug-in image; the "missing image" descriptor when it does not exist
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return getImageDescriptor(PLUGIN_ID, path);
	}

	public static ImageDescriptor getImageDescriptor(String bundleId, String path) {
		ImageDescriptor descriptor = null;
		if (getDefault().getBundle() != null) {
			descriptor = imageDescriptorFromPlugin(bundleId, path);
		} else {
			// Class.getResource treats a path without a leading slash as relative to this class's
			// package, so "icons/a.png" becomes "/icons/a.png" and is looked up from the class
			// path root.
			URL url = Activator.class.getResource(path.startsWith("/") ? path : "/" + path);
			descriptor = url != null ? ImageDescriptor.createFromURL(url) : null;
		}
		// Callers never receive null; a missing image yields the stock placeholder.
		return descriptor != null ? descriptor : ImageDescriptor.getMissingImageDescriptor();
	}
}
