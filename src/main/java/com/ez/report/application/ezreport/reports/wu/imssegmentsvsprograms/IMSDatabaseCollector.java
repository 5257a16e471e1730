/*
 * Lists every IMS database in the project for a selection wizard, producing one IMSDBInput per row
 * of the IMSDBInfo query. Each database's access type is mapped to a display type, and the first
 * database seen with a given mapped type also adds one ImageObj4Wizard with its text and icon to a
 * static list that getAvailableImages exposes. That list is rebuilt on each collect call and is
 * shared by all instances, so it reflects the most recent collection.
 */
package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.common.ui.listselection.ItemType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.gui.utils.Utils;
import com.ez.report.application.ui.collectors.BridgeResourcesCollectorAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects the IMS databases.
 */
public class IMSDatabaseCollector extends BridgeResourcesCollectorAdapter<IMSDBInput>
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5737-B16\n" +
			"© Copyright Sample Vendor 2003, 2017.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Sample Vendor.";
	private static final Logger L = LoggerFactory.getLogger(IMSDatabaseCollector.class);
	/**
	 * query for all IMS databases
	 */
	private static final String QUERY =
		"select IMSDBInfo.DBId, IMSDBInfo.DBName, IMSDBInfo.AccessTypeId from IMSDBInfo ORDER BY IMSDBInfo.DBName, IMSDBInfo.AccessTypeId";
	/*
	 * image objects of the collected database types
	 */
	private static List<ImageObj4Wizard> imagesObjsList;

	/**
	 * Obtain the images objects vector
	 * 
	 * @return
	 */
	public List<ImageObj4Wizard> getAvailableImages()
	{
		// Returns null before the first collect call, because the static list is only assigned
		// inside collect.
		return imagesObjsList;
	}

	/*
	 * @see com.ez.common.ui.listselection.resources. IEZResourceCollector #collect(boolean, java.util.Set, com.ez.ezsource.connection.EZSourceConnection)
	 */
	protected List<IMSDBInput> collect(final boolean useFilters, final Set<String> apps, final EZSourceConnection conn)
	{
		// Stays null when the query returns no rows or fails, so callers get null rather than an
		// empty list.
		List<IMSDBInput> sgList = null;

		final List<ItemType> availableTypes = new ArrayList<ItemType>();
		// Reset before the query runs, so after a connection error the image list is empty rather
		// than left from an earlier call.
		imagesObjsList = new ArrayList<ImageObj4Wizard>();

		try
		{
			final String[][] results = conn.executeSQL(QUERY);

			if (results != null && results.length > 0)
			{
				sgList = new ArrayList<IMSDBInput>();

				for (final String[] result : results)
				{
					// Columns follow the query's select order: id, name, access type.
					final Integer dbId = Integer.valueOf(result[0]);
					final String dbName = result[1];
					// A null AccessTypeId falls back to 0 before it is mapped to a display type.
					final Integer dbType = result[2] != null ? Integer.valueOf(result[2]) : 0;
					final int mappedType = Utils.getMappedType4IMSDatabase(dbType);
					final IMSDBInput db = new IMSDBInput(dbName, mappedType, dbId);
					sgList.add(db);

					// add the image obj assigned to the database type
					final ItemType wizType = new ItemType(mappedType);
					// Deduplicates through contains, which uses ItemType.equals; when that
					// equality compares the mapped type, three databases of one type add a single
					// image entry.
					if (!availableTypes.contains(wizType))
					{
						final String textType = Utils.getExternalizedType4IMSDatabase(mappedType);
						final ImageDescriptor image_desc = Utils.getImageDescType4IMSDatabase(mappedType);
						final ImageObj4Wizard imageObj = new ImageObj4Wizard(wizType, textType, image_desc);
						availableTypes.add(wizType);
						imagesObjsList.add(imageObj);
					} // if (!availableTypes.contains(wizType))
				} // for (String[] result : results)
			}
		}
		catch (final EZSourceConnectionException e)
		{
			// The error is logged and not rethrown; the method then returns whatever sgList held.
			L.error("connection error", e);
		}

		return sgList;

	}

}
