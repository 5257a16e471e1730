/*
 * Turns a graph of networks, keyed by id to child lists, into the rows of a dependency-chain
 * report, with one group per input network. nextItem drives the flow. getNextGroup takes inputs
 * from the front of the list, and buildChains runs a depth-first walk that adds one row per path
 * from the input to a leaf. getFieldValue then passes each row to the report and the CSV file. A
 * batch stops at MAX_NO_OF_CHAINS rows and keeps its place in lastRow, lRow and the per-node
 * cursors in pos, so nextItem can resume it once the batch's rows are read.
 */
package com.ez.report.application.ezreport.reports.aauto.networkdependency;

import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.calltree.DataSource;
import com.ez.report.application.model.AAutoNetwork;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * generate data for call tree report for AAuto tool
 */
public class Datasource extends DataSource {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor" + "\n5737-B16" + "\n© Copyright Example Vendor 2003, 2016." + "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
			+ "\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private final static Logger L = LoggerFactory.getLogger(Datasource.class);
	/**
	 * Number of rows built in one batch before the walk pauses and saves its place in lastRow.
	 */
	private final static int MAX_NO_OF_CHAINS = 200;
	/**
	 * Rows added in the current batch; set to zero on each build and on each resume.
	 */
	int no = 0;
	/**
	 * Next child index for each network id, shared across groups; getNextChild sets it back to
	 * zero once a node's children are used up.
	 */
	Map<Integer, Integer> pos = new HashMap<Integer, Integer>();
	/**
	 * Networks on the current path, one per name in the row, so the last element is the node whose
	 * children come next.
	 */
	ArrayList<AAutoNetwork> lRow = null;
	/**
	 * Names on the path when a batch hit the cap; null or empty means the group has no more chains
	 * (see isComplete).
	 */
	ArrayList<String> lastRow = null;
	private List<AAutoNetwork> inputs;
	private Map<Integer, List<AAutoNetwork>> graph;
	/**
	 * Inputs skipped because the graph lists no children for them.
	 */
	int noResults = 0;
	/**
	 * Leaf networks whose name gets a " *" suffix when they end a chain.
	 */
	Set<AAutoNetwork> endsToMark;

	public Datasource(ReportBuilder builder, List<AAutoNetwork> inpts, Map<Integer, List<AAutoNetwork>> graph, String direction, 
			Set<AAutoNetwork> markedEnds, IProgressMonitor pmonitor) {
		super(builder, inpts, pmonitor, direction);
		// getNextGroup removes entries from this list as it uses them.
		this.inputs = inpts;
		this.graph = graph;
		this.endsToMark = markedEnds;
	}

	
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		// "count" only needs a non-null value so the report can number the chains.
		if (field.getName().equals("prg_name")) {
			value = currentGroup.prgName;
		} else if (field.getName().equals("chain")) {
			// The row is written to CSV and emptied right after it is read, so each chain is
			// output once.
			value = ((NtkwGroup) currentGroup).getRowAsString();
			writeRowToCSV();
			// remove the printed row
			((NtkwGroup) currentGroup).emptyRow();
		} else if (field.getName().equals("count")) {
			// is only used to generate chain index position, for
			// report display purpose
			value = Boolean.TRUE;
		}

		L.debug("fieldName: {} = ({}) {} ", new Object[] { field.getName(), currentGroup.prgName, value });
		return value;
	}

	@Override
	public boolean nextItem() throws JRException {

		if (monitor.isCanceled())
			throw new CanceledException("report was canceled");
		// Stays in the current group while it has unread rows or a saved walk to resume.
		if (currentGroup != null && (!currentGroup.isParsed() || !isComplete())) {
			boolean fetched = false;
			// end if(no of chains is reached and I still have chains to process)
			if (currentGroup.isParsed() && !isComplete()) {
				// restart that chain and get the next one
				Integer last = lRow.get(lRow.size() - 1).getNetwkId();
				// Resumes from the last node of the saved path; pos still holds each node's
				// cursor, so children already listed are skipped.
				boolean added = fillrows(lastRow, last);
				no = 0;
				// Nothing new was found, so the group is finished and the next input is loaded
				// instead of moving the index.
				if (!added) {
					finishGroup();
					getNextGroup();
					fetched = true;
				}
			}
			if (currentGroup != null && !fetched) {
				currentGroup.index++;
			}
		} else {
			// get next input from list
			finishGroup();
			getNextGroup();
		}

		if (currentGroup != null) {
			currentGroup.selectRow();
			++nrChain;

			// Rows alternate name and null slots, e.g. [A, null, B, null, C, null].
			String[] currentRow = (String[]) currentGroup.rows.get(currentGroup.index);
			L.debug("currentGroup.index={} ;currentRow={}", new Object[] { currentGroup.index, Arrays.toString(currentRow) });
			// Finds the index of the last non-null name. For [A, null, B, null, C, null], length
			// is 6 and currentRow[4] is C, so length becomes 4 and the chain counts as 4/2 = 2
			// calls deep.
			int length = currentRow.length;
			String val = currentRow[length - 2];
			if (val != null) {
				length -= 2;
			}
			while (val == null) {
				length -= 2;
				val = currentRow[length];
			}

			// maxLength tracks the deepest chain of this group; max and nrPrgs track the deepest
			// chain across groups and how many groups reach it.
			if (length > maxLength * 2) {
				maxLength = length / 2;

				if (maxLength > max) {
					max = maxLength;
					nrPrgs = 1;
				} else if (maxLength == max) {
					nrPrgs++;
				}

			}

		} else {

			// No inputs are left: release the graph, then let the builder and the summary finish.
			graph.clear();
			graph = null;
			monitor.subTask(Messages.getString(Datasource.class, "preparesummary.subtaskname"));
			builder.noMoreData();
			addFinalParams();

			if (csvWriter != null)
				csvWriter.close();

			monitor.subTask(""); // Reset monitor;
		}

		if (currentGroup != null) {

			return true;
		} else {

			return false;
		}
	}

	private void getNextGroup() {
		// Skips inputs with no children and counts them in noResults, until one with children
		// starts a new group or the list is empty.
		if (inputs != null && inputs.size() > 0) {
			boolean peekNext = true;
			while (peekNext) {
				// next input...
				AAutoNetwork ntwk = inputs.remove(0);
				L.debug("{}={}", ntwk.getNetwkId(), ntwk.getListableName());
				List<AAutoNetwork> children = graph.get(ntwk.getNetwkId());

				// case when no children found
				if (children == null || children.isEmpty()) {
					L.info("input with no children: {}", ntwk.getListableName());
					peekNext = inputs != null & inputs.size() > 0;
					this.noResults++;
					continue;
				}

				currentGroup = new NtkwGroup(direction, true);
				currentGroup.prgName = ReportsUtils.stripNonValidXMLCharacters(ntwk.getListableName(), true);

				monitor.subTask(Messages.getString(Datasource.class, "preparingData.subtaskname", new String[] { currentGroup.prgName }));
				buildChains(ntwk);
				monitor.subTask(Messages.getString(Datasource.class, "printingData.subtaskname", new String[] { currentGroup.prgName }));
				peekNext = false;
			}
		}

	}

	/**
	 * Acts only once the group's rows are all read and no walk is pending; it records the group's
	 * name and chart data, then resets the per-group counters.
	 */
	private void finishGroup() {
		if (currentGroup != null && currentGroup.isParsed() && isComplete()) {
			// collect top level label
			calledPrograms.add(currentGroup.prgName);
			// add current group dataset to chart data
			xydataset.addData(getPlotGroup(currentGroup));
			// cleanup current group
			currentGroup.clear();
			currentGroup = null;
			nrChain = 0;
			maxLength = 1;
		}
	}

	/**
	 * The row starts with the input's name and a null slot, and lastRow is cleared so the group
	 * starts fresh.
	 */
	private void buildChains(AAutoNetwork ntwk) {
		Integer id = ntwk.getNetwkId();
		ArrayList<String> row = new ArrayList<String>();
		row.add(ntwk.getListableName());
		row.add(null);

		lRow = new ArrayList<AAutoNetwork>();
		lRow.add(ntwk);
		this.lastRow = null;
		no = 0;
		fillrows(row, id);
	}

	/**
	 * Extends row depth first from id and adds each finished path to the group; returns true if at
	 * least one row was added.
	 */
	private boolean fillrows(ArrayList<String> row, Integer id) {
		boolean ret = false;
		AAutoNetwork c = getNextChild(id);

		// used to restart the chain
		while (c == null && row != null && !row.isEmpty()) {

			// When id has no child left, as on a resume, this pops name/slot pairs and path nodes
			// until it finds an ancestor with an unvisited child or the row is empty.
			row.remove(row.size() - 1);
			row.remove(row.size() - 1);
			lRow.remove(lRow.size() - 1);

			if (!row.isEmpty()) {
				AAutoNetwork prev = lRow.get(lRow.size() - 1);
				c = getNextChild(prev.getNetwkId());
			}

		}

		while (c != null) {
			// A name already on the path ends the chain there, so a cycle gives a finite row that
			// ends in the repeated name.
			boolean cycle = row.contains(c.getListableName());
			row.add(c.getListableName());
			row.add(null);
			lRow.add(c);

			if (cycle) {
				c = null;
			} else {
				c = getNextChild(c.getNetwkId());
			}

			if (c == null) {
				if (cycle) {
					L.debug("cycle: {}", row);
				}

				// row completed, add it to group
				if (this.endsToMark != null && !this.endsToMark.isEmpty()) {
					// The chain's last node is checked; if it is marked, its name gets " *" and
					// the builder is told to add the limit note.
					AAutoNetwork prev = lRow.get(lRow.size() - 1);
					if (endsToMark.contains(prev)) {
						int idx = row.size() - 2;
						String tmp = row.get(idx);
						row.set(idx, tmp + " *");
						builder.addLimitNoteInAppendix(true);
					}
				}
					
				((NtkwGroup) currentGroup).addRow(row.toArray(new String[0]));
				ret = true;
				no++;

				// Below the cap, the walk backtracks to the nearest ancestor with a child left; an
				// empty row means the whole tree is walked, and lastRow is set to null.
				if (no < MAX_NO_OF_CHAINS) {
					while (c == null) {
						// reached the end of the chain, so go back
						if (!row.isEmpty()) {
							row.remove(row.size() - 1);
							row.remove(row.size() - 1);
							lRow.remove(lRow.size() - 1);
						} else {
							break;
						}

						if (!row.isEmpty()) {
							AAutoNetwork prev = lRow.get(lRow.size() - 1);
							c = getNextChild(prev.getNetwkId());
						} else {
							// set last state to null(no more chains for this
							// group)
							lastRow = null;
							break;
						}
					}

				} else {
					// step back one element before saving the state
					if (!row.isEmpty()) {
						// At the cap, the leaf is dropped and the live row is kept as lastRow, so
						// resuming from the new last node in lRow continues with its next child.
						row.remove(row.size() - 1);
						row.remove(row.size() - 1);
						lRow.remove(lRow.size() - 1);
					}
					// save state of last row and return
					lastRow = row;
					c = null;
				}

			}
		}

		return ret;
	}

	boolean isComplete() {
		if (lastRow == null || lastRow.isEmpty()) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the child at id's cursor and moves the cursor on; the call after the last child
	 * returns null and resets the cursor. With two children, calls return c0, c1, null, then c0
	 * again.
	 */
	private AAutoNetwork getNextChild(Integer id) {
		List<AAutoNetwork> children = graph.get(id);

		Integer idx = pos.get(id);

		if (idx == null) {
			idx = new Integer(0);
			pos.put(id, idx);
		}

		// get child for current position
		AAutoNetwork ret = (children != null && children.size() != 0 && idx < children.size()) ? children.get(idx) : null;

		// calculate next position
		idx = new Integer(idx + 1);
		pos.put(id, idx);

		if (children != null && idx == children.size() + 1) {
			// wrap around (next call will be on first child)
			pos.put(id, new Integer(0));
		}

		return ret != null ? ret : null;

	}

	/**
	 * cleanup datasource objects
	 */
	public void clear() {
		// Empties and drops each collection this datasource holds, including the ones passed to
		// the constructor, before the parent's cleanup.
		if (graph != null) {
			graph.clear();
			graph = null;
		}

		if (inputs != null) {
			inputs.clear();
			inputs = null;
		}
		
		if(lastRow != null){
			lastRow.clear();
			lastRow = null;
		}

		if(lRow != null){
			lRow.clear();
			lRow = null;
		}

		if(pos != null){
			pos.clear();
			pos =null;
		}

		if(endsToMark != null){
			endsToMark.clear();
			endsToMark = null;
		}
		
		super.clear();
	}

	/**
	 * Number of inputs that produced no chains.
	 */
	protected int getNotCallednumber() {
		return noResults;
	}

}
