// Stand-in for the host analysis browser's action context: the data of the browser's selection (the analysis
// inputs under "ANALYSIS_TYPE_INPUTS").
package com.ez.analysisbrowser.actions;

import java.util.Map;

public interface IActionContext {
	Map<String, Object> getData();
}
