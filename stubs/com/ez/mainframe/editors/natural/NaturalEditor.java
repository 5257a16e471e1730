// Stand-in for the host's Natural source editor: only its editor id.
package com.ez.mainframe.editors.natural;

public class NaturalEditor {
	public static final String NATURAL_EDITOR_ID = "com.ez.mainframe.editors.natural.NaturalEditor";
}
