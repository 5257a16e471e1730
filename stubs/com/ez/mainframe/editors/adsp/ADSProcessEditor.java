// Stand-in for the host's ADS process source editor: only its editor id.
package com.ez.mainframe.editors.adsp;

public class ADSProcessEditor {
	public static final String ADSP_EDITOR_ID = "com.ez.mainframe.editors.adsp.ADSProcessEditor";
}
