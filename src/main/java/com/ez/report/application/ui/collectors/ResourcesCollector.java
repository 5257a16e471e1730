package com.ez.report.application.ui.collectors;

import com.ez.common.ui.listselection.ImageObj4Wizard;

import java.util.List;
import java.util.Set;

/**
 * Collects the resources that a wizard selection page offers.
 *
 * @param <T> the type of the collected items
 */
public interface ResourcesCollector<T> {

	/**
	 * Collects the resources of the current project.
	 *
	 * @param useFilters whether the page filters the resources
	 * @param apps the applications (names) the resources must belong to; null or empty for all
	 * @return the resources, or null when there are none
	 */
	List<T> getResources(boolean useFilters, Set<String> apps);

	/**
	 * @return the types (text and icon) of the resources collected last, or null when the items are not typed
	 */
	List<ImageObj4Wizard> getAvailableImages();
}
