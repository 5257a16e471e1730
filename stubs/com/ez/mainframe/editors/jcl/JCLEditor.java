// Stand-in for the host's JCL source editor: only its editor id.
package com.ez.mainframe.editors.jcl;

public class JCLEditor {
	public static final String JCL_EDITOR_ID = "com.ez.mainframe.editors.jcl.JCLEditor";
}
