package com.ez.report.application.tree;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the settings files ({@code *.properties}) of a folder, and its subfolders when asked to.
 */
public class PropertiesFileFilter implements FilenameFilter {
	private final boolean acceptFolders;

	public PropertiesFileFilter(boolean acceptFolders) {
		this.acceptFolders = acceptFolders;
	}

	public boolean accept(File dir, String name) {
		return name.endsWith(".properties") || acceptFolders && new File(dir, name).isDirectory();
	}
}
