// Stand-in for the host's analysis type: the id and display name an analysis is registered under.
package com.ez.workspace.analysis;

public class EZAnalysisType {
	private final String id;
	private final String name;

	public EZAnalysisType(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof EZAnalysisType && id.equals(((EZAnalysisType) obj).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
