package com.ez.report.application.ezreport.reports.calltree;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EZXYZDataset.<br>
 * 
 */

public class EZXYZDataset extends
		com.ez.report.application.reports.all.EZXYDataset {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";//$NON-NLS-1$

	private static Logger L = LoggerFactory.getLogger(EZXYZDataset.class);

	Map zValues = new HashMap();

	@Override
	public void addData(PlotGroup group) {
		super.addData(group);
		String key = group.getKey();
		Integer size = (Integer) zValues.get(key);
		if (size == null) {
			zValues.put(key, new Integer(1));
		} else {
			zValues.put(key, new Integer(size.intValue() + 1));
		}
	}

	/**
	 * Retrieves the z-value for an item within a series. Null values should only
	 * be returned if there is no data for the specified series and item.
	 * 
	 * @param series
	 *          the series (zero based index).
	 * @param item
	 *          the item (zero based index).
	 * 
	 * @return The z-value.
	 */
	@Override
	public Number getZ(int series, int item) {
		Number ret;
		PlotGroup plotGroup = (PlotGroup) data.get(item);
		String key = plotGroup.getKey();

		Integer size = (Integer) zValues.get(key);
		if (size == null) {
			L.warn("no size for plotgroup: {}", plotGroup);
		}
		L.debug("Zvalue for {}: {}", key, size);
		ret = size;

		return ret;
	}

	/**
	 * Retrieves the z-value for an item within a series.
	 * 
	 * @param series
	 *          the series (zero based index).
	 * @param item
	 *          the item (zero based index).
	 * 
	 * @return The z-value.
	 */
	public double getZValue(int series, int item) {
		return this.getZ(series, item).doubleValue();
	}

	public void clear() {
		if (zValues != null) {
			zValues.clear();
			zValues = null;
		}
	}
}
