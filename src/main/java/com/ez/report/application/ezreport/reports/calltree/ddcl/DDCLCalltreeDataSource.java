/*
 * Turns a set of DDCL component nodes into report groups of call chains for a JasperReports
 * report. The constructor sorts the input nodes by name and type. Each getGroup call takes the
 * next node, walks its relations depth-first in buildChains, and returns one group of chains;
 * nodes whose walk yields no chain of two or more elements are skipped. The walk follows DDCL
 * relationships and, for SCL or COBOL nodes with an ID, continues into program graph nodes looked
 * up by that ID in the supplied map. changeGroup records the finished group's name so that
 * repeated names can be shown with their type.
 */
package com.ez.report.application.ezreport.reports.calltree.ddcl;

import com.ez.ddcl.callgraph.ComponentRelationship;
import com.ez.ddcl.callgraph.nodes.AMBaseNode;
import com.ez.ddcl.callgraph.nodes.AMCobol;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramType;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.calltree.DataSource;
import com.ez.report.application.ezreport.reports.calltree.Group;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The datasource for DDCL based call graph reports.
 */
public class DDCLCalltreeDataSource extends DataSource
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor Inc.\n5737-B16\n\u00a9 Copyright Example Vendor Inc. 2003, 2016.\n" +
								           "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
								           "restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
	private final static Logger L = LoggerFactory.getLogger(DDCLCalltreeDataSource.class);
	/** The input nodes. */
	List<AMBaseNode> gNodes;
	/** The name of previous element used to put as group name. */
	private String prevElementName = null;
	private String currentGroupName = null;
	/** COBOL programs. */
	Map<String, GraphNode> prgNodes;
	
	public DDCLCalltreeDataSource(SubMonitor monitor, DDCLCalltreeReportBuilder builder, Map<Integer, AMBaseNode> nodes,
			                      Map<String, GraphNode> cobolNodes)
	{
		// Only the keys of the input map are handed to the base class; the nodes themselves are
		// kept in gNodes.
		super(builder, new ArrayList<Integer>(nodes.keySet()), monitor, builder.getChainDirection());
		// Stored without copying, so clear() empties the caller's map too.
		this.prgNodes = cobolNodes;
		
		init(nodes);
	}
	
	private void init(Map<Integer, AMBaseNode> inputs)
	{
		gNodes = new ArrayList<AMBaseNode>(inputs.values());
		// Sorting by name lets getGroup detect equal names by looking only at the previous and the
		// next node.
		Collections.sort(gNodes, new NodeComparator());
	}
	
	@Override
	protected void getFirstElement()
	{
	}

	@Override
	protected Group getGroup()
	{
		if (gNodes != null && !gNodes.isEmpty()) {
			boolean peekNext = false;
			// Loops until a node yields at least one chain or the input runs out, so a null return
			// means the input is exhausted.
			do {
				AMBaseNode node = gNodes.remove(0);
				L.trace("input: {}", getStringToPrint(node.getDisplayName(), node.getAMType().toString()));
				List<String[]> rows = buildChains(node);
				if (!rows.isEmpty()) {
					currentGroup = new Group(direction);
					currentGroup.prgName = node.getDisplayName();
					currentGroupName = currentGroup.prgName;
					currentGroup.type = Utils.getExternalizedType4DDCLComponent(node.getAMType());
					currentGroup.rows.addAll(rows);
					
					AMBaseNode nextNode = gNodes.isEmpty() ? null : gNodes.get(0);
					
					// When two nodes share a display name, ignoring case, with only the type
					// differing, both groups get the long "name (type)" form: the first because
					// the next node matches, the second because the previous name matches.
					if (currentGroupName.equalsIgnoreCase(prevElementName)) {
						currentGroup.prgName = getLongName(currentGroup);
					}
					else if (nextNode != null) {
						if (currentGroupName.equalsIgnoreCase(nextNode.getDisplayName())) {
							currentGroup.prgName = getLongName(currentGroup);
						}
					}
				}
				else {
					currentGroup = null;
				}
				peekNext = currentGroup == null && !gNodes.isEmpty();
			} while (peekNext);
		}
		else {
			currentGroup = null;
		}
				
		return currentGroup;
	}
	
	protected void changeGroup()
	{
		// Recorded before the base class switches groups, so the next getGroup still sees the name
		// of the group just finished.
		prevElementName = currentGroup != null ? currentGroupName : null;
		super.changeGroup();
	}

	/**
	 * Builds command execution paths (a.k.a. call chains) for an input node.
	 *
	 * @param node the input node
	 * @return a list of arrays. One array holds the entries of one execution path/call chain.
	 */
	private List<String[]> buildChains(AMBaseNode node)
	{
		// toExpand holds the nodes still to visit; children go to its front, which makes the walk
		// depth-first. stack holds the path from the input node to the current node.
		List<String[]> rows = new LinkedList<String[]>();
		LinkedList<StackObject> toExpand = new LinkedList<StackObject>();
		Stack<StackObject> stack = new Stack<StackObject>();
		
		toExpand.add(new StackObject(node));
		
		// Counts, per node on the path, how many of its children are still unvisited; no mirrors
		// the count of the current path head.
		Map<StackObject, Integer> childrenNo = new HashMap<StackObject, Integer>();
		
		Integer no = null;
		
		while (!toExpand.isEmpty()) {
			StackObject cNode = toExpand.poll();
			// check stack or modify it as necessary
			if (!stack.isEmpty()) {
				// A count of zero means the path head has no children left, so the polled node
				// belongs to an ancestor further down the stack.
				boolean isRelated = (no == null || no > 0);
				boolean ignoreNextDep = false;
				while (!isRelated) {
					StackObject head = stack.peek();
					if (head.equals(cNode)) {
						ignoreNextDep = true;
					}
					else {
						if (!ignoreNextDep) {
							isRelated = no > 0;
						}
						else {
							ignoreNextDep = false;
							if (!ignoreNextDep) {
								isRelated = no > 0;
							}
						}
					}
					// Example: with A calling B and C, and B calling D, after the chain A-B-D is
					// emitted B's count falls to 0; polling C pops B, A's count falls from 2 to 1,
					// and the loop stops with A as the head.
					if (!isRelated) {
						// remove head element and (maybe) all its parents; 
						// stop when an element with another child is found
						no = removeFromStack(stack, childrenNo);
					}
				}
			}

			// check if this is a leaf
			boolean endChain = stack.contains(cNode) || !cNode.hasRelations();
			if (stack.contains(cNode)) {
				L.trace("cycle; chain ends here: {}", cNode.getName());
			}
			
			// put it on stack
			stack.push(cNode);
			
			if (!endChain) {
				// Reuses a count already stored for an equal node that is still on the path,
				// rather than starting it afresh.
				no = childrenNo.get(cNode);
				if (no == null) {
					no = cNode.getFollowingNumber();
					childrenNo.put(cNode, no);
				}
				addChildren(cNode, toExpand);
			}
			else {
				// last element in chain: store the chain and display it; only if it contains more than 1 element
				if (stack.size() > 1) {
					int i = 0;
					int j = 0;
					// Two slots per element: the even slot holds the formatted name and type, the
					// odd slot stays empty.
					String entries[] = new String[stack.size() * 2];
					while (i < stack.size()) {
						StackObject n = stack.get(i);
						String typeToPrint = n.getType(); 
						entries[j] = getStringToPrint(n.getName(), typeToPrint);
						entries[j+1] = "";
						i++;
						j += 2;
					}
					L.trace(Arrays.toString(entries));
					rows.add(entries);
					// remove last element -- to permit next dep
					no = removeFromStack(stack, childrenNo);
				}
			}
		}
		
		return rows;
	}
	
	/**
	 * Called to remove an element from stack object.
	 *
	 * @param stack the call stack
	 * @param childrenNo a map that holds the number of children for each object on stack
	 * @return the number of remaining children of the new head
	 */
	private Integer removeFromStack(Stack<StackObject> stack, Map<StackObject, Integer> childrenNo)
	{
		StackObject removed = stack.pop();
		// The same node may sit on the stack twice after a cycle; its count is kept while an equal
		// copy remains.
		if (removed != null && !stack.contains(removed)) {
			childrenNo.remove(removed);
		}
		removed.clean();
		StackObject h = stack.peek();
		Integer no = childrenNo.get(h);
		int newNo = -1;
		// A missing count is treated as zero children left, so the caller keeps popping.
		if (no == null) {
			L.warn("no children for {}? {} was just removed from stack", h, removed);
			newNo = 0;
		}
		else {
			newNo = no - 1;
		}
		childrenNo.put(h, newNo);
		removed = null;
		return newNo;
	}
	
	private String getStringToPrint(String name, String type)
	{
		return Messages.getString(DDCLCalltreeDataSource.class, "element.stringToPrint", new String[] {name, type});
	}
	
	private String getLongName(Group gr)
	{
		// Gives the "name (type)" form with the type in lower case, used to tell apart groups with
		// equal names.
		return getStringToPrint(gr.prgName, gr.type.toLowerCase());
	}
	
	private void addChildren(StackObject cNode, LinkedList<StackObject> toExpand)
	{
		List<StackObject> toAdd = cNode.getFollowing();
		// Sorted by name and type so that chains come out in a stable alphabetical order.
		Collections.sort(toAdd);
		toExpand.addAll(0, toAdd);
	}
	
	/**
	 * Orders by name ignoring case, then by AM type, so nodes with equal names end up adjacent.
	 */
	class NodeComparator implements Comparator<AMBaseNode>
	{
		public int compare(AMBaseNode node1, AMBaseNode node2)
		{
			int ret = node1.getName().compareToIgnoreCase(node2.getName());
			if (ret == 0) {
				ret = node1.getAMType().compareTo(node2.getAMType());
			}
			return ret;
		}
	}
	
	/**
	 * Wraps either a DDCL node or a program graph node; exactly one of the two is set by the
	 * constructors. related caches the raw child nodes so that the count and the child list agree.
	 */
	class StackObject implements Comparable<StackObject>
	{
		AMBaseNode ddclNode;
		GraphNode prgNode;
		Boolean prgHasRelations = null;
		List<Object> related = new ArrayList<>();
		private Integer no = null;
		
		public StackObject(AMBaseNode cNode)
		{
			ddclNode = cNode;
			if (cNode == null) {L.warn("ddclNode null");}
		}
		
		public StackObject(GraphNode cNode)
		{
			prgNode = cNode;
			if (cNode == null) {L.warn("prgNode null");}
		}

		/**
		 * Builds new wrappers from the cached related nodes when present; otherwise fills the
		 * cache and the list in one pass.
		 */
		private List<StackObject> getFollowing()
		{
			L.trace("getFollowing() for {}", this);
			
			List<StackObject> lst = new ArrayList<>();
			if (!related.isEmpty()) {
				for (Iterator iterator = related.iterator(); iterator.hasNext(); ) {
					Object node = iterator.next();
					if (node instanceof AMBaseNode) {
						lst.add(new StackObject((AMBaseNode)node));
					}
					else {
						lst.add(new StackObject((GraphNode)node));
					}
				}
			}
			else {
				fillRelated(lst);
			}
			return lst;
		}

		/**
		 * A null lst fills only the cache, as getFollowingNumber needs. For DDCL nodes the
		 * children are the related components of all relationship keys, followed by the program
		 * node's followings when continueCallgraph allows.
		 */
		private void fillRelated(List<StackObject> lst)
		{
			L.trace("fillRelated() for {}", this);
			if (ddclNode != null) {
				if (ddclNode.hasRelations()) {
					for (ComponentRelationship key : ddclNode.getRelationKeys()) {
						List<AMBaseNode> components = ddclNode.getNodes(key);
						for (Iterator iterator = components.iterator(); iterator.hasNext(); ) {
							AMBaseNode n = (AMBaseNode) iterator.next();
							if (lst != null) {
								lst.add(new StackObject(n));
							}
							related.add(n);
						}
					}
				}

				if (prgNodes != null &&  continueCallgraph(ddclNode)) {
					GraphNode gNode = prgNodes.get(ddclNode.getID().toString());
					if (gNode != null) {
						List<GraphNode> children = gNode.getFollowings();
						for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
							GraphNode n = (GraphNode) iterator.next();
							if (lst != null) {
								lst.add(new StackObject((GraphNode)n));
							}
							related.add(n);
						}
					}
				}
			}
			else if (prgNode != null) {
				List<GraphNode> children = prgNode.getFollowings();
				for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
					GraphNode n = (GraphNode) iterator.next();
					if (lst != null) {
						lst.add(new StackObject((GraphNode)n));
					}
					related.add(n);
				}
			}
		}
		
		/**
		 * Computed once and cached in no; equals the size of related, so it matches the number of
		 * wrappers getFollowing returns.
		 */
		Integer getFollowingNumber()
		{
			L.trace("getFollowingNumber() for {}", this);
			if (no == null) {
				no = new Integer(0);
				if (related.isEmpty()) {
					fillRelated(null);
				}
				no = related.size();
			}
			return no;
		}
		
		/**
		 * Checks whether the DDCL call graph continues into program nodes: true for SCL programs
		 * and COBOL nodes that have an ID.
		 * @param ddclNode the DDCL node
		 * @return true if the call graph continues into programs
		 */
		private boolean continueCallgraph(AMBaseNode ddclNode)
		{
			boolean ret = ddclNode != null;
			if (ret) {
				Boolean isSCL = (Boolean) ddclNode.getProperty("is a scl program");
				ret = isSCL != null && isSCL.booleanValue();
				if (!ret) {
					ret = ddclNode instanceof AMCobol;
				}
				if (ret) {
					ret = ddclNode.getID() != null;
				}
			}
			
			return ret;
		}

		/**
		 * Same signature as AMBaseNode.hasRelations() but can also include program nodes.
		 * @return true if the node has related nodes
		 */
		private boolean hasRelations()
		{
			// A DDCL node without its own relationships can still have children through its
			// program node; the cache is seeded from them.
			boolean ret = ddclNode != null ? ddclNode.hasRelations() : false;
			if (!ret) {
				if (prgNodes != null &&  continueCallgraph(ddclNode)) {
					GraphNode gNode = prgNodes.get(ddclNode.getID().toString());
					if (gNode != null) {
						List<GraphNode> children = gNode.getFollowings();
						ret = children != null && !children.isEmpty();
						if (related.isEmpty()) {
							related.addAll(children);
						}
					}
				}
			}
			
			if (prgNode != null) {
				// The result for program nodes is cached in prgHasRelations, so followings are
				// read only once.
				if (prgHasRelations == null) {
					List<GraphNode> children = prgNode.getFollowings();
					prgHasRelations = children != null && !children.isEmpty();
					if (related.isEmpty()) {
						related.addAll(children);
					}
				}
				ret = prgHasRelations;
			}
			
			L.trace("hasRelations={} for {}", ret, this);
			return ret;
		}
		
		public String getName()
		{
			return ddclNode != null ? ddclNode.getDisplayName() : (prgNode != null ? prgNode.getName() : "null program node");
		}
		
		/**
		 * Returns the lower-cased type; program nodes without a PROGRAM_TYPE_ID property get null.
		 */
		public String getType()
		{
			String type = null;
			if (ddclNode != null) {
			    Boolean isSCL = (Boolean) ddclNode.getProperty("is a scl program");
			    
				if (isSCL != null && isSCL.booleanValue()) {
					type = ProgramType.SCL.toString();
				}
				else if (ddclNode instanceof AMCobol) {
					type = ProgramType.COBOL.toString();
				}
				else {
					type = com.ez.report.application.utils.Utils.getExternalizedShortType4DDCLComponent(ddclNode.getAMType());
				}
			}
			else {
				Object val = prgNode.getProperty("PROGRAM_TYPE_ID");
				if (val != null) {
					type = Utils.getPrgType((String)val);
				}
			}
			if (type != null) {
				type = type.toLowerCase();
			}
			return type;
		}

		@Override
		public int compareTo(StackObject other)
		{
			int ret = getName().compareToIgnoreCase(other.getName());
			if (ret == 0) {
				String type = getType();
				String otherType = other.getType();
				// A null type sorts before any non-null type; two null types count as equal.
				if (type == null || otherType == null) {
					ret = type == null ? (otherType == null ? 0 : -1) : 1;
				}
				else {
					ret = type.compareTo(otherType);
				}
			}
			return ret;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			// Includes the enclosing data source, matching equals, so wrappers of equal nodes
			// collide only within one data source.
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((ddclNode == null) ? 0 : ddclNode.hashCode());
			result = prime * result + ((prgNode == null) ? 0 : prgNode.hashCode());
			return result;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			StackObject other = (StackObject) obj;
			if (!getOuterType().equals(other.getOuterType())) // equal only within the same data source
				return false;
			if (ddclNode == null) {
				if (other.ddclNode != null)
					return false;
			}
			else if (!ddclNode.equals(other.ddclNode))
				return false;
			if (prgNode == null) {
				if (other.prgNode != null)
					return false;
			}
			else if (!prgNode.equals(other.prgNode))
				return false;
			return true;
		}

		/** 
		 * Returns the enclosing data source.
		 */
		private DDCLCalltreeDataSource getOuterType()
		{
			return DDCLCalltreeDataSource.this;
		}

		/** 
		 * {@inheritDoc}
		 */
		@Override
		public String toString()
		{
			return new StringBuilder(StackObject.class.getSimpleName()).append(" [").append(getName()).append("]").toString();
		}
		
		/**
		 * Clean the memory.
		 */
		void clean()
		{
			// Drops the references once the element leaves the stack; the object must not be used
			// afterwards.
			related = null;
			ddclNode = null;
			prgNode = null;
		}
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException
	{
		Object value = null;
		if (field.getName().equals("prg_name_type")) {
			// Filled only when the name equals, case-sensitively, the previous group's name;
			// otherwise the field stays null.
			if (currentGroup.prgName.equals(prevElementName)) {
				value = getLongName(currentGroup);
			}
		}
		else {
			Object val = super.getFieldValue(field);
			value = val != null ? val : null;
		}
		return value;
	}
	
	@Override
	protected void closeOperation()
	{
		
	}
	
	@Override
	public void clear()
	{
		// Lets the node collections be released after the report run; super.clear() then resets
		// the base class state.
		if (gNodes != null) {
			gNodes.clear();
			gNodes = null;
		}
		if (prgNodes != null) {
			prgNodes.clear();
			prgNodes = null;
		}
		super.clear();
	}

}
