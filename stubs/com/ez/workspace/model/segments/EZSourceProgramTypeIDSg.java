// Stand-in for the host's program-type segment of an entity id: the type code of the program or include.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceProgramTypeIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Integer programTypeId;

	public EZSourceProgramTypeIDSg(Integer programTypeId) {
		this.programTypeId = programTypeId;
	}

	public Integer getProgramTypeId() {
		return programTypeId;
	}
}
