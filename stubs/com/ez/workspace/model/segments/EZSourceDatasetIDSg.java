// Stand-in for the host's dataset segment of an entity id: id, name, member, generation, incomplete flag.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceDatasetIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Integer datasetId;
	private final String datasetName;
	private final String datasetMemberName;
	private final Integer generationNumber;
	private final boolean incompleteSegment;

	public EZSourceDatasetIDSg(Integer datasetId, String datasetName, String datasetMemberName, Integer generationNumber, boolean incompleteSegment) {
		this.datasetId = datasetId;
		this.datasetName = datasetName;
		this.datasetMemberName = datasetMemberName;
		this.generationNumber = generationNumber;
		this.incompleteSegment = incompleteSegment;
	}

	public Integer getDatasetId() {
		return datasetId;
	}

	public String getDatasetName() {
		return datasetName;
	}

	public String getDatasetMemberName() {
		return datasetMemberName;
	}

	public Integer getGenerationNumber() {
		return generationNumber;
	}

	public boolean isIncompleteSegment() {
		return incompleteSegment;
	}
}
