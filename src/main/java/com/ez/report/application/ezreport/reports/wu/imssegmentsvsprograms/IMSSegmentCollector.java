/*
 * Fetches the segments that belong to a chosen set of IMS databases. setDatabaseIds must be called
 * before collect: it maps each selected database by resource id, and collect passes those ids as
 * integer parameters to a query that filters IMSDBSegments through an engine-specific temporary
 * table. Each returned row becomes an IMSSegment linked back to its database object from that map
 * and tagged with the segment id. No type images are offered for segments.
 */
package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.ServerType;
import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.ui.collectors.BridgeResourcesCollectorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects the segments of the selected IMS databases.
 */
public class IMSSegmentCollector extends BridgeResourcesCollectorAdapter<IMSSegment>
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5737-B16\n" +
			"© Copyright Sample Vendor 2003, 2023.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Sample Vendor.";
	private static final Logger L = LoggerFactory.getLogger(IMSSegmentCollector.class);

	protected String resourcesQuery = null;
	/*
	 * co-relation between selected db ids and databases
	 */
	private Map<Integer, IMSDBInput> databaseIds = null;

	/*
	 * (non-Javadoc)
	 * @see com.ez.common.ui.listselection.resources.IEZResourceCollector#getAvailableImages()
	 */
	public List<ImageObj4Wizard> getAvailableImages()
	{
		// Segments offer no type images, so null is returned.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.common.ui.listselection.resources.IEZResourceCollector#collect(boolean, java.util.Set, com.ez.ezsource.connection.EZSourceConnection)
	 */
	protected List<IMSSegment> collect(final boolean useFilters, final Set<String> apps, final EZSourceConnection conn)
	{
		List<IMSSegment> sgList = null;

		try
		{

			// One Integer type entry per selected id, matching the parameter list passed below;
			// e.g. three databases give three Integer types.
			final List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[databaseIds.size()]);
			Collections.fill(types, EZSourceDataType.Integer);

			final ServerType dbEngine = conn.getProjectInfo().getDbEngine();
			// The query reads the ids from this engine-specific temporary table instead of inline
			// literals.
			final String tempTableName = Utils.getTempTableName(dbEngine, "numeric_param_temp");
			final String SELECTIVE_SEGMENTS_QUERY = String.format("SELECT SegmentId, SegmentName, DBId FROM IMSDBSegments WHERE IMSDBSegments.DBId in (select * from %s) ORDER BY SegmentName", tempTableName);
			// Ids go in the HashMap key order, which is arbitrary; result order comes from ORDER
			// BY SegmentName.
			final String[][] results = conn.executeSQL(SELECTIVE_SEGMENTS_QUERY, types, new ArrayList(this.databaseIds.keySet()));

			if (results != null && results.length > 0)
			{
				sgList = new ArrayList<IMSSegment>();

				for (final String[] result : results)
				{
					final Integer sgId = Integer.valueOf(result[0]);
					final String sgName = result[1];
					final Integer dbId = Integer.valueOf(result[2]);
					// The IN filter limits rows to the requested ids, so each DBId maps back to
					// one of the selected database objects.
					final IMSDBInput db = this.databaseIds.get(dbId);
					@SuppressWarnings("unused")
					final String dbName = db.getName();
					// Segment type is fixed at 0; the resource id set next lets equals compare
					// segments by id alone.
					final IMSSegment job = new IMSSegment(sgName, 0, db);
					job.setResourceID(sgId);
					sgList.add(job);
				}
			}
		}
		catch (final EZSourceConnectionException e)
		{
			// Logged only; the method then returns null.
			IMSSegmentCollector.L.error("connection error", e);
		}

		return sgList;
	}

	public void setDatabaseIds(final List<IMSDBInput> selectedDB)
	{
		// Replaces any earlier mapping; of two inputs with the same resource id, the later one
		// wins.
		this.databaseIds = new HashMap<Integer, IMSDBInput>();
		for (final IMSDBInput input : selectedDB)
		{
			this.databaseIds.put(input.getResourceID(), input);
		}
	}

}
