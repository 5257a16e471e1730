// Stand-in for the host's PL/I source editor: only its editor id.
package com.ez.mainframe.editors.pl1;

public class PL1Editor {
	public static final String PL1_EDITOR_ID = "com.ez.mainframe.editors.pl1.PL1Editor";
}
