// Stand-in for the host's COBOL source editor: only its editor id.
package com.ez.mainframe.editors.cobol;

public class CobolEditor {
	public static final String COBOL_EDITOR_ID = "com.ez.mainframe.editors.cobol.CobolEditor";
}
