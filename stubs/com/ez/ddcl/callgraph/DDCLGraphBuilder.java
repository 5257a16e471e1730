// Stand-in for the host's builder of the DDCL application graph: walks the links between the dictionary's elements
// (table DDCLRelationship: element, linked element, kind of link) from the input elements, forward (the elements
// an element uses) or backward (the elements that use it), level by level up to the level limit.
package com.ez.ddcl.callgraph;

import com.ez.ddcl.callgraph.nodes.AMBaseNode;
import com.ez.ddcl.callgraph.nodes.AMNodesFactory;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.mainframe.model.Direction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class DDCLGraphBuilder {
	private static final String FORWARD_LINKS = "SELECT r.ElementId, r.RelationType, e.Id, e.Name, e.DdsTypeId FROM DDCLRelationship r "
			+ "JOIN DDCLElement e ON e.Id = r.RelatedId WHERE r.ElementId IN (SELECT ProgramID FROM #numeric_param_temp) ORDER BY e.Name";
	private static final String BACKWARD_LINKS = "SELECT r.RelatedId, r.RelationType, e.Id, e.Name, e.DdsTypeId FROM DDCLRelationship r "
			+ "JOIN DDCLElement e ON e.Id = r.ElementId WHERE r.RelatedId IN (SELECT ProgramID FROM #numeric_param_temp) ORDER BY e.Name";
	private final Direction direction;
	private final Integer levelLimit;
	private Map<Integer, AMBaseNode> inputNodes;

	public DDCLGraphBuilder(Object viewer, ApplicationMasterGraphModel model, Direction direction, Integer levelLimit, boolean withResources) {
		this.direction = direction;
		this.levelLimit = levelLimit;
	}

	public void setInputNodes(Map<Integer, AMBaseNode> inputNodes) {
		this.inputNodes = inputNodes;
	}

	public void setContinueWithPrograms(boolean continueWithPrograms) {
	}

	public void setContinueWithResources(boolean continueWithResources) {
	}

	/**
	 * @return the input nodes by element id, linked to the graph walked from them
	 */
	public Map<Integer, AMBaseNode> buildGraph(IProgressMonitor monitor, Set<Integer> inputs, EZSourceConnection conn) {
		Map<Integer, AMBaseNode> nodes = new HashMap<Integer, AMBaseNode>();
		Map<Integer, AMBaseNode> result = new LinkedHashMap<Integer, AMBaseNode>();
		for (Integer id : inputs) {
			AMBaseNode node = inputNodes != null ? inputNodes.get(id) : null;
			nodes.put(id, node != null ? node : AMNodesFactory.createNode(null, String.valueOf(id), id));
			result.put(id, nodes.get(id));
		}
		Set<Integer> frontier = new LinkedHashSet<Integer>(inputs);
		Set<Integer> expanded = new LinkedHashSet<Integer>();
		String query = Direction.BACKWARD.equals(direction) ? BACKWARD_LINKS : FORWARD_LINKS;
		for (int level = 0; !frontier.isEmpty() && (levelLimit == null || level < levelLimit.intValue()); level++) {
			if (monitor != null && monitor.isCanceled()) {
				break;
			}
			expanded.addAll(frontier);
			List<Integer> ids = new ArrayList<Integer>(frontier);
			String[][] links = conn.executeSQL(query, new ArrayList<EZSourceDataType>(Collections.nCopies(ids.size(), EZSourceDataType.Integer)), ids);
			frontier = new LinkedHashSet<Integer>();
			for (String[] link : links) {
				Integer id = Integer.valueOf(link[2]);
				AMBaseNode linked = nodes.get(id);
				if (linked == null) {
					linked = AMNodesFactory.createNode(Integer.valueOf(link[4]), link[3], id);
					nodes.put(id, linked);
				}
				nodes.get(Integer.valueOf(link[0])).addNode(new ComponentRelationship(link[1]), linked);
				if (!expanded.contains(id)) {
					frontier.add(id);
				}
			}
		}
		return result;
	}
}
