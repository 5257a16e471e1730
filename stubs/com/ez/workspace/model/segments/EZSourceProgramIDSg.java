// Stand-in for the host's program segment of an entity id: program id, name and type.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceProgramIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int programId;
	private final String name;
	private final Integer typeId;

	public EZSourceProgramIDSg(int programId, String name, Integer typeId) {
		this.programId = programId;
		this.name = name;
		this.typeId = typeId;
	}

	public int getProgramId() {
		return programId;
	}

	public String getListableName() {
		return name;
	}

	public String getProgramName() {
		return name;
	}

	public Integer getTypeId() {
		return typeId;
	}
}
