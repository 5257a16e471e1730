// Stand-in for the host's program segment of an entity id: program id, name and type, and the program it is part of
// (its ancestor), if any.
package com.ez.workspace.model.segments;

import java.io.Serializable;

public class EZSourceProgramIDSg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int programId;
	private final String name;
	private final Integer typeId;
	private final Integer ancestorId;
	private final String ancestorName;

	public EZSourceProgramIDSg(int programId, String name, Integer typeId) {
		this(programId, name, typeId, null, null);
	}

	public EZSourceProgramIDSg(int programId, String name, Integer typeId, Integer ancestorId, String ancestorName) {
		this.programId = programId;
		this.name = name;
		this.typeId = typeId;
		this.ancestorId = ancestorId;
		this.ancestorName = ancestorName;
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

	public Integer getAncestorId() {
		return ancestorId;
	}

	public String getAncestorName() {
		return ancestorName;
	}
}
