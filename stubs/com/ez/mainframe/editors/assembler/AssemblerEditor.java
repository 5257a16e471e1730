// Stand-in for the host's Assembler source editor: only its editor id.
package com.ez.mainframe.editors.assembler;

public class AssemblerEditor {
	public static final String ASSEMBLER_EDITOR_ID = "com.ez.mainframe.editors.assembler.AssemblerEditor";
}
