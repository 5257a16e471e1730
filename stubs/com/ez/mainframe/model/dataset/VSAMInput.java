// Stand-in for the host's dataset input: a physical dataset (name, repository id, generation, member).
package com.ez.mainframe.model.dataset;

import com.ez.mainframe.model.BaseMainframeResourceInput;

public class VSAMInput extends BaseMainframeResourceInput {
	private static final long serialVersionUID = 1L;
	private final Integer generationNumber;
	private final String memberName;
	private boolean incomplete;
	private String[] extra;

	public VSAMInput(String name, Integer resourceID, Integer generationNumber, String memberName) {
		super(name, null, resourceID);
		this.generationNumber = generationNumber;
		this.memberName = memberName;
	}

	public Integer getGenerationNumber() {
		return generationNumber;
	}

	public String getMemberName() {
		return memberName;
	}

	/**
	 * @return true when the input was built from a segment that lacks the repository ids
	 */
	public boolean isIncomplete() {
		return incomplete;
	}

	public void setIncomplete(boolean incomplete) {
		this.incomplete = incomplete;
	}

	public String[] getExtra() {
		return extra;
	}

	public void setExtra(String[] extra) {
		this.extra = extra;
	}

	/**
	 * @return the dataset name, with the member in parentheses
	 */
	@Override
	public String getListableName() {
		return memberName == null || memberName.isEmpty() ? name : name + "(" + memberName + ")";
	}
}
