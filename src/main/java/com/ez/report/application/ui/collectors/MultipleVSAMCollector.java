/*
 * Runs the query the analysis sets and folds its dataset rows into one MultipleVSAMInput per
 * dataset name and member: the first row of a key gives the id and generation number, each later
 * row adds its id. The grouped datasets are then wrapped as BaseMainframeResource4GUI for the
 * selection lists, in the order of each key's first row, and the base class handles the
 * connection.
 */
package com.ez.report.application.ui.collectors;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.dataset.MultipleVSAMInput;
import com.ez.report.application.model.BaseMainframeResource4GUI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects datasets with the query the analysis sets; its rows are (dataset id, dataset name, generation number,
 * member name). The datasets of one name and member (several generations or ids) give one
 * {@link MultipleVSAMInput}, wrapped for the selection lists.
 */
public class MultipleVSAMCollector extends InputsCollector {
	private static final Logger L = LoggerFactory.getLogger(MultipleVSAMCollector.class);

	@Override
	protected List<BaseResourceInput4GUI> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {
		Map<String, MultipleVSAMInput> datasets = new LinkedHashMap<String, MultipleVSAMInput>();
		try {
			// With no query set nothing runs, the map stays empty and the method returns null.
			String[][] rows = resourcesQuery == null ? null : conn.executeSQL(resourcesQuery);
			for (int i = 0; rows != null && i < rows.length; i++) {
				String name = rows[i][1];
				if (name == null) {
					continue;
				}
				Integer id = toInteger(rows[i][0]);
				String member = Utils.filterNullValue(rows[i][3]);
				// Dataset "A.B" with member "M1" gives key "A.B(M1)"; without a member it gives
				// "A.B()".
				String key = name + "(" + (member == null ? "" : member) + ")";
				MultipleVSAMInput dataset = datasets.get(key);
				if (dataset == null) {
					datasets.put(key, new MultipleVSAMInput(name, member, id, toInteger(rows[i][2])));
				} else {
					// A later row of the same key adds only its id and member; its generation
					// number is not read.
					dataset.addInfo(id, member);
				}
			}
		} catch (EZSourceConnectionException e) {
			L.error("cannot collect the datasets", e);
		}
		// An empty map, also after a logged query failure, gives null rather than an empty list.
		if (datasets.isEmpty()) {
			return null;
		}
		List<BaseResourceInput4GUI> items = new ArrayList<BaseResourceInput4GUI>(datasets.size());
		for (MultipleVSAMInput dataset : datasets.values()) {
			items.add(new BaseMainframeResource4GUI(dataset));
		}
		return items;
	}
}
