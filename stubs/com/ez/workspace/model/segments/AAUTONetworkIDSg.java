// Stand-in for the host's AAuto network segment of an entity id: network id, name and expanded name.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class AAUTONetworkIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Integer networkId;
	private final String resourceName;
	private final String expandedNetworkName;

	public AAUTONetworkIDSg(Integer networkId, String resourceName, String expandedNetworkName) {
		this.networkId = networkId;
		this.resourceName = resourceName;
		this.expandedNetworkName = expandedNetworkName;
	}

	public Integer getNetworkId() {
		return networkId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getExpandedNetworkName() {
		return expandedNetworkName;
	}
}
