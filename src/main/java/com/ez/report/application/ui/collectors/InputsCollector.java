package com.ez.report.application.ui.collectors;

import com.ez.common.ui.BaseResourceInput4GUI;

/**
 * A collector of report inputs wrapped for the selection lists ({@link BaseResourceInput4GUI}); subclasses read
 * them with {@link #resourcesQuery}. The wizard's selection then holds the wrappers: analyses unwrap them with
 * {@link BaseResourceInput4GUI#extractNonGUIObjects(java.util.Collection)}.
 */
public abstract class InputsCollector extends BridgeResourcesCollectorAdapter<BaseResourceInput4GUI> {

	/** the query that selects the resources */
	protected String resourcesQuery;

	public void setResourcesQuery(String resourcesQuery) {
		this.resourcesQuery = resourcesQuery;
	}
}
