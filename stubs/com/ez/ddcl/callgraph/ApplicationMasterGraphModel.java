// Stand-in for the host's model of the DDCL application graph: the project, the input nodes and the program
// call-graph nodes the walk went on with (the stand-in's walk stays within the DDCL elements).
package com.ez.ddcl.callgraph;

import com.ez.ddcl.callgraph.nodes.AMBaseNode;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;

import java.util.HashMap;
import java.util.Map;

public class ApplicationMasterGraphModel {
	private ProjectInfo project;
	private Map<Integer, AMBaseNode> inputNodes;
	private final Map<String, GraphNode> programNodes = new HashMap<String, GraphNode>();

	public ApplicationMasterGraphModel(AnalysisGraphManager manager, Direction direction, Integer levelLimit, boolean withResources) {
	}

	public void setEzsourcePrj(ProjectInfo project) {
		this.project = project;
	}

	public void setInputNodes(Map<Integer, AMBaseNode> inputNodes) {
		this.inputNodes = inputNodes;
	}

	/**
	 * @return the program call-graph nodes by program id
	 */
	public Map<String, GraphNode> getProgramNodes() {
		return programNodes;
	}
}
