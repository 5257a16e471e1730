// Stand-in for the host's dataset input that stands for all the repository datasets of one name (and member).
package com.ez.mainframe.model.dataset;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class MultipleVSAMInput extends VSAMInput {
	private static final long serialVersionUID = 1L;
	private final Set<Integer> ids = new LinkedHashSet<Integer>();

	public MultipleVSAMInput(String name, String memberName, Integer resourceID, Integer generationNumber) {
		super(name, resourceID, generationNumber, memberName);
		if (resourceID != null) {
			ids.add(resourceID);
		}
	}

	/**
	 * @return the repository ids of the datasets this input stands for
	 */
	public Collection<Integer> getIds() {
		return ids;
	}

	/**
	 * Adds a repository dataset of this name.
	 */
	public void addInfo(Integer id, String info) {
		if (id != null) {
			ids.add(id);
		}
	}
}
