// Stand-in for the host's node of a program call graph: the program's name, properties and the nodes it leads to.
package com.ez.mainframe.data.callgraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphNode {
	private final String name;
	private final List<GraphNode> followings = new ArrayList<GraphNode>();
	private final Map<String, Object> properties = new HashMap<String, Object>();

	public GraphNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<GraphNode> getFollowings() {
		return followings;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}
}
