// Stand-in for the host's base of analyses whose results are shown in a shared view; each names its operation
// (analysis) type.
package com.ez.workspace.analysis;

import com.ez.internal.analysis.AnalysisType;

public abstract class AbstractSharedAnalysis extends EZAnalysis {
	public abstract AnalysisType getOperationType();
}
