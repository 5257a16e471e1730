package com.ez.report.application.ui.collectors;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.common.ui.listselection.Listable;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A {@link ResourcesCollector} that collects on a connection to the current project's repository: subclasses
 * implement {@link #collect(boolean, Set, EZSourceConnection)}, this class opens and releases the connection.
 *
 * @param <T> the type of the collected items
 */
public abstract class BridgeResourcesCollectorAdapter<T> implements ResourcesCollector<T> {

	public List<T> getResources(boolean useFilters, Set<String> apps) {
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			return collect(useFilters, apps, conn);
		} finally {
			EZSourceConnectionManager.release(conn);
		}
	}

	/**
	 * Collects the resources on an open connection.
	 *
	 * @param useFilters whether the page filters the resources
	 * @param apps the applications the resources must belong to; null or empty for all
	 * @param conn the connection to the current project's repository
	 * @return the resources, or null when there are none
	 */
	protected abstract List<T> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn);

	public List<ImageObj4Wizard> getAvailableImages() {
		return null;
	}

	/**
	 * @return the distinct types (code, text, icon) of the items that have a type code and a type text, in order of
	 *         appearance; null when there are none
	 */
	protected static List<ImageObj4Wizard> buildImages(Collection<? extends Listable> items) {
		if (items == null) {
			return null;
		}
		Map<Integer, ImageObj4Wizard> images = new LinkedHashMap<Integer, ImageObj4Wizard>();
		for (Listable item : items) {
			Integer type = item.getTypeCode();
			String text = item.getTypeText();
			if (type != null && text != null && !images.containsKey(type)) {
				images.put(type, new ImageObj4Wizard(type.intValue(), text, item.getTypeImageDescriptor()));
			}
		}
		return images.isEmpty() ? null : new ArrayList<ImageObj4Wizard>(images.values());
	}

	/**
	 * @return the number in a result column, or null for NULL or a text that is not a whole number
	 */
	protected static Integer toInteger(String value) {
		if (value == null) {
			return null;
		}
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
