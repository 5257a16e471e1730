// Stand-in for the host's DDCL graph node of a COBOL program (the graph can go on with the program's call graph).
package com.ez.ddcl.callgraph.nodes;

public class AMCobol extends AMBaseNode {

	public AMCobol(Integer type, String name, Integer id) {
		super(type, name, id);
	}
}
