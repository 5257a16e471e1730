// Stand-in for the host's base of analyses whose results are shown in a shared view.
package com.ez.workspace.analysis;

public abstract class AbstractSharedAnalysis extends EZAnalysis {
}
