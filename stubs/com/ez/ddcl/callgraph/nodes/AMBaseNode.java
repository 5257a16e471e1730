// Stand-in for the host's node of the DDCL (IDMS ADS) application graph: a dictionary element (id, name, element
// type = DDCLDdsType id) with the elements it is linked to, grouped by kind of link.
package com.ez.ddcl.callgraph.nodes;

import com.ez.ddcl.callgraph.ComponentRelationship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AMBaseNode {
	private final Integer id;
	private final String name;
	private final Integer type;
	private final Map<ComponentRelationship, List<AMBaseNode>> relations = new LinkedHashMap<ComponentRelationship, List<AMBaseNode>>();
	private final Map<String, Object> properties = new HashMap<String, Object>();

	public AMBaseNode(Integer type, String name, Integer id) {
		this.type = type;
		this.name = name;
		this.id = id;
	}

	public Integer getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	/**
	 * @return the element type (DDCLDdsType id)
	 */
	public Integer getAMType() {
		return type;
	}

	public boolean hasRelations() {
		return !relations.isEmpty();
	}

	public Set<ComponentRelationship> getRelationKeys() {
		return relations.keySet();
	}

	public List<AMBaseNode> getNodes(ComponentRelationship key) {
		List<AMBaseNode> nodes = relations.get(key);
		return nodes != null ? nodes : new ArrayList<AMBaseNode>();
	}

	public void addNode(ComponentRelationship key, AMBaseNode node) {
		List<AMBaseNode> nodes = relations.get(key);
		if (nodes == null) {
			nodes = new ArrayList<AMBaseNode>();
			relations.put(key, nodes);
		}
		if (!nodes.contains(node)) {
			nodes.add(node);
		}
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	@Override
	public String toString() {
		return name + " (" + type + ")";
	}
}
