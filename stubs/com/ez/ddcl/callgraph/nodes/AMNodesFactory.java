// Stand-in for the host's factory of DDCL graph nodes by element type.
package com.ez.ddcl.callgraph.nodes;

public class AMNodesFactory {

	public static AMBaseNode createNode(Integer typeId, String name, Integer id) {
		return new AMBaseNode(typeId, name, id);
	}
}
