package com.ez.report.application.ui.collectors;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.model.DDCLElementInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects DDCL elements with the query the analysis sets; its rows are (element id, name, DDCL type id). When
 * parameters are set, they are put in the parameter temp table the query reads ({@code #numeric_param_temp} for
 * Integer values, {@code #string_param_temp} for String values).
 */
public class DDCLElementCollector extends BridgeResourcesCollectorAdapter<DDCLElementInput> {
	private static final Logger L = LoggerFactory.getLogger(DDCLElementCollector.class);

	/** the cache view the query reads, prepared before it runs; null for none */
	private final String cacheView;
	private String resourcesQuery;
	private List<?> parameters;
	private EZSourceDataType parametersType;
	private List<ImageObj4Wizard> images;

	public DDCLElementCollector() {
		this(null);
	}

	/**
	 * @param cacheView the repository cache view the query reads
	 */
	public DDCLElementCollector(String cacheView) {
		this.cacheView = cacheView;
	}

	public void setResourcesQuery(String resourcesQuery) {
		this.resourcesQuery = resourcesQuery;
	}

	/**
	 * @param values the values of the parameter temp table the query reads; null for none
	 * @param type the type of the values
	 */
	public void setParameters(Collection<?> values, EZSourceDataType type) {
		parameters = values == null ? null : new ArrayList<Object>(values);
		parametersType = type;
	}

	@Override
	protected List<DDCLElementInput> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {
		List<DDCLElementInput> elements = new ArrayList<DDCLElementInput>();
		try {
			if (resourcesQuery != null && (cacheView == null || Utils.prepareCache(conn, cacheView, new NullProgressMonitor()))) {
				String[][] rows;
				if (parameters != null) {
					List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[parameters.size()]);
					Collections.fill(types, parametersType);
					String tempTable = parametersType == EZSourceDataType.Integer ? "numeric_param_temp" : "string_param_temp";
					rows = conn.executeSQL(resourcesQuery.replace("#" + tempTable, Utils.getTempTableName(conn, tempTable)), types, parameters);
				} else {
					rows = conn.executeSQL(resourcesQuery);
				}
				for (int i = 0; rows != null && i < rows.length; i++) {
					String name = rows[i][1];
					if (name != null) {
						elements.add(new DDCLElementInput(name, toInteger(rows[i][2]), toInteger(rows[i][0])));
					}
				}
			}
		} catch (EZSourceConnectionException e) {
			L.error("cannot collect the DDCL elements", e);
		}
		images = buildImages(elements);
		return elements.isEmpty() ? null : elements;
	}

	@Override
	public List<ImageObj4Wizard> getAvailableImages() {
		return images;
	}
}
