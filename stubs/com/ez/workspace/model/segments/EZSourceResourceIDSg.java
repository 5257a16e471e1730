// Stand-in for the host's resource segment of an entity id: the resource's name.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceResourceIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String resourceName;

	public EZSourceResourceIDSg(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceName() {
		return resourceName;
	}

	public boolean isOfType(Class<?> type) {
		return type.isInstance(this);
	}
}
