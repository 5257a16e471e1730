// Stand-in for the host's program languages.
package com.ez.mainframe.model;

public enum ProgramType {
	COBOL, SCL
}
