// Stand-in for the host's manager of the graphs an analysis draws; the DDCL chain reports only hand it to the graph
// model.
package com.ez.workspace.analysis.graph;

public class AnalysisGraphManager {
}
