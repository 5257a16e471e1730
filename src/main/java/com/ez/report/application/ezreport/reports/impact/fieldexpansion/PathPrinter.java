package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.CSVImpactUtils;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.scriptlets.HeadingsScriptlet;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Print flows and programs paths for a target program.
 * Uses flow and call information from the <code>Maps<code>.
 * The paths are printed into subreport or csv.
 *
 */
public class PathPrinter {
	public final static String COPYRIGHT = "\n\n" + //$NON-NLS-1$
			"Licensed Materials - Property of Acme Systems\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"© Copyright Acme Systems 2003, 2024.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(PathPrinter.class);
	public final static String DATA_TO_RIGHT = "--->"; //$NON-NLS-1$
	public final static String DATA_TO_LEFT = "<---"; //$NON-NLS-1$
	public final static String PGM_CALL_FORWARD = "->"; //$NON-NLS-1$
	public final static String PGM_CALL_BACKWARD = "<-"; //$NON-NLS-1$

	private CSVWriter csv = null; // null if not used

	private class HeaderHolder {
		List<ProgDetailsObj> header;
	}

	/**
	 * Print flow for the given program. Iterative traverse of programCalls map to obtain flow path from
	 * the current program up to down the root program in the hierarchy.
	 * @param direction
	 *            flow direction used for resources: 1 to the left, 2 to the right
	 * @param pid
	 *            program id to start from
	 * @param pName
	 *            program name to start from
	 * @param programCalls
	 *            the main map with calls and indata/outdata of sub programs
	 *            @return true if anything has been printed
	 */
	public boolean printProgramPaths(Integer direction, String pid, String pName,
			Map<String, CallsInfo> programCalls, DetailsDataSource el) {
		return printProgramPaths(direction, pid, pName, programCalls, el, null, null);
	}

	/**
	 * 
	 * @param direction
	 * @param pid
	 * @param programName - may be null
	 * @param programCalls - the data
	 * @param el
	 * @param resName - set to resource name (only for resources)
	 * @param resType - set to resource type (only for resources)
	 * @return boolean true if anything has been printed
	 */
	private boolean printProgramPaths(Integer direction, String pid, String programName,
			Map<String, CallsInfo> programCalls, DetailsDataSource el, String resName, String resType) {
		return printProgramPaths(direction, pid, programName, programCalls, el, resName, resType, null);
	}
	
	public boolean printProgramPaths(Integer direction, String pid, String programName,
			Map<String, CallsInfo> programCalls, DetailsDataSource el, String resName, String resType, HeaderHolder headerHolder) {
		boolean hasPaths = false;
		boolean isResource = (resName != null);
		
		CallsInfo pInfo = programCalls.get(pid);
		List<ProgDetailsObj> lst = (headerHolder == null ? null : headerHolder.header);
		if (pInfo != null) {
			String pName = pInfo.name;
			
			if (L.isTraceEnabled()) {
				L.trace("===================");
				L.trace("program paths for");
				L.trace("program id: {}", pid);
				L.trace("program name: {}", pName);
				if (resName != null) {
					L.trace("resource name: {}", resName);
					L.trace("resource type: {}", resType);
				}
				L.trace("-------------------");
			}

			List<List<ChainElem>> chains = new ArrayList<>();
		
			L.trace("{}", pInfo);
			
			if (!isResource || (direction.intValue() == 1)) {
				// trace flows to the left
				L.trace("<<<<<<<< data flows to the left <<<<<<");
				printPaths(1, pInfo.inCalls, programCalls, chains);
				L.trace("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
				
				if (!chains.isEmpty()) {
					if (lst == null) {
						lst = buildDSHeader(pName, el, resName, resType);
						if (headerHolder != null) {
							headerHolder.header = lst;
						}
					}
					
					String groupName = null;
					if (resName == null) {
						groupName = Messages.getString(PathPrinter.class,
								"dataflows.into.short", new String[] { pName }); //$NON-NLS-1$
					} else {
						groupName = Messages.getString(PathPrinter.class,
								"dataflows.into.detailed", new String[] { resType, resName }); //$NON-NLS-1$				
					}
					
					buildReportData(pName, chains, lst, groupName, resName, resType);
					hasPaths = true;
				}
			}
			
			chains.clear();
			if (!isResource || (direction.intValue() == 2)) {
				// trace flows to the right
				L.trace(">>>>>>>> data flows to the right >>>>>>");
				printPaths(2, pInfo.outCalls, programCalls, chains);
				L.trace(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				L.trace("-------------------");

				if (!chains.isEmpty()) {
					if (lst == null) {
						lst = buildDSHeader(pName, el, resName, resType);
						if (headerHolder != null) {
							headerHolder.header = lst;
						}
					}
					
					String groupName = null;
					if (!isResource) {
						groupName = Messages.getString(PathPrinter.class,
								"dataflows.outof.short", new String[] { pName }); //$NON-NLS-1$
					} else {
						groupName = Messages.getString(PathPrinter.class,
								"dataflows.outof.detailed", new String[] { resType, resName }); //$NON-NLS-1$				
					}
					
					buildReportData(pName, chains, lst, groupName, resName, resType);
					hasPaths = true;
				}
			}
			
		} else {
			L.trace("no info for {}:{}:{}", pid, isResource, resType);
		}
		return hasPaths;
	}

	private List<ProgDetailsObj> buildDSHeader(String pName, DetailsDataSource ds, String resName, String resType) {
		
		ElementGroupInfo info = new ElementGroupInfo(""); //$NON-NLS-1$
		List<ProgDetailsObj> lst = new ArrayList<>();
		ProgramDetailsDS ds1 = new ProgramDetailsDS("", lst, -1); //$NON-NLS-1$
		String title = null;
		if (resName == null) {
			title = Messages.getString(PathPrinter.class, "dataflows.throughProgram.title", //$NON-NLS-1$
					new String[] { pName });
		} else {
			title = Messages.getString(PathPrinter.class, "dataflows.throughResource.title", //$NON-NLS-1$
					new String[] { resType, resName });
		}
		title = ReportsUtils.stripNonValidXMLCharacters(title, true);
		
		ds1.setTitle(title);
		info.addDataSource(ds1);
		ds.setPrgDetails(info);

		return lst;
	}

	private void buildReportData(String pName, List<List<ChainElem>> chains, List<ProgDetailsObj> lst, String groupName, String resName, String resType) {
		groupName = ReportsUtils.stripNonValidXMLCharacters(groupName, true);
		for (List<ChainElem> chain : chains) {
			printChainToCSV(pName, chain, resName, resType);

			// first row of every chain has the program or resource name
			ProgDetailsObj obj = new ProgDetailsObj(groupName);
			if (resName == null) {
				obj.setLeftValue(pName);
				lst.add(obj);
			} else {
				ChainElem elem = chain.get(0);
				obj.setLeftValue(
						ReportsUtils.stripNonValidXMLCharacters(resName, true));
				obj.setMiddleValue(pName);
				obj.setMiddleLink(HeadingsScriptlet.getAnchor(null, "program_" + elem.leftId)); //$NON-NLS-1$
				obj.middleTooltip = 
						Messages.getString(PathPrinter.class, "program.tooltip", //$NON-NLS-1$
								new String[] { elem.left });
				obj.resourceLink = true;
				if (DATA_TO_LEFT.equals(elem.dataDir)) {
					obj.flow1BkwDirection = true;
				} else {
					obj.flow1FwDirection = true;
				}
				lst.add(obj);
			}

			for (Iterator<ChainElem> it = chain.iterator(); it.hasNext();) {
				ChainElem elem = it.next();

				if (obj.getMiddleValue() == null) {
					if (PGM_CALL_FORWARD.equals(elem.callDir)) {
						obj.call1FwDirection = true;
					} else {
						obj.call1BkwDirection = true;
					}
					if (DATA_TO_LEFT.equals(elem.dataDir)) {
						obj.flow1BkwDirection = true;
					} else {
						obj.flow1FwDirection = true;
					}
					obj.setMiddleValue(elem.right);
					obj.setMiddleLink(HeadingsScriptlet.getAnchor(null,
							"program_" + elem.rightId)); //$NON-NLS-1$
					obj.middleTooltip = Messages.getString(PathPrinter.class,
							"program.tooltip", new String[] { elem.right }); //$NON-NLS-1$
				} else {
					if (PGM_CALL_FORWARD.equals(elem.callDir)) {
						obj.call2FwDirection = true;
					} else {
						obj.call2BkwDirection = true;
					}
					if (DATA_TO_LEFT.equals(elem.dataDir)) {
						obj.flow2BkwDirection = true;
					} else {
						obj.flow2FwDirection = true;
					}
					obj.setRightValue(elem.right);
					obj.setRightLink(HeadingsScriptlet.getAnchor(null,
							"program_" + elem.rightId)); //$NON-NLS-1$
					obj.rightTooltip = Messages.getString(PathPrinter.class,
							"program.tooltip", new String[] { elem.right }); //$NON-NLS-1$
					obj = new ProgDetailsObj(groupName);
					lst.add(obj);
				}
			}
			obj.isLast = true;
		}
	}

	private void printChainToCSV(String name, List<ChainElem> chain, String resName, String resType) {
		if (csv == null || chain.size() <= 0) {
			return;
		}

		List<String> cols = new ArrayList<>();
		ChainElem first = chain.get(0);
		if (resName == null) {
			cols.add(CSVImpactUtils.CSV_PROGRAM_PATHS);
			cols.add(name);
		} else {
			cols.add(CSVImpactUtils.CSV_RESOURCE_PATHS);
			cols.add(resName); // resource name
			cols.add(resType); // resource type
		}
		cols.add(first.dataDir);
		cols.add(first.left);
		for (ChainElem elem : chain) {
			cols.add(elem.callDir);
			cols.add(elem.right);
		}
		csv.write(cols.toArray(new String[] {}));
	}

	private void printPaths(int dir, List<PInfo> startList,
			Map<String, CallsInfo> programCalls, 
			List<List<ChainElem>> chains) {
		List<PInfo> wklist = new ArrayList<>(startList);
		List<PInfo> path = new ArrayList<>();
		for (; !wklist.isEmpty();) {
			PInfo pInfo = wklist.remove(0);

			// ------------
			// revert the path
			// while not in sync; backward
			for (; !path.isEmpty();) {
				PInfo last = path.get(path.size() - 1);
				int pos = path.size() - 1;
				if (dir == 1) {
					if (last.fromId.equals(pInfo.toId)) {
						// it is the next one
						break;
					}
				} else {
					if (last.toId.equals(pInfo.fromId)) {
						// it is the next one
						break;
					}
				}
				// not the next one ...
				path.remove(pos);
			}
			// ------------
			if (isCycle(dir, path, pInfo)) {
				printPath(dir, path, pInfo, chains);
				continue;
			}
			path.add(pInfo);
			if (isWrongDirectionChange(dir, path)) {
				path.remove(pInfo);
				continue;
			}

			if (dir == 1) {
				CallsInfo next = programCalls.get(pInfo.fromId);
				if (next == null || next.inCalls.isEmpty()) {
					printPath(dir, path, null, chains);
					path.remove(path.size() - 1);
				} else {
					wklist.addAll(0, next.inCalls);
				}
			} else {
				CallsInfo next = programCalls.get(pInfo.toId);
				if (next == null || next.outCalls.isEmpty()) {
					printPath(dir, path, null, chains);
					path.remove(path.size() - 1);
				} else {
					wklist.addAll(0, next.outCalls);
				}
			}
		}
	}

	/**
	 * @param dir path direction (in or out)
	 * @param path previous program path
	 * @param cycle entry that closes a cycle, or null
	 * @param chains the chains of programs interconnected in a flow
	 */
	private void printPath(int dir, List<PInfo> path, PInfo cycle, List<List<ChainElem>> chains) {
		if (cycle != null && path.size() > 0) {
			PInfo last = path.get(path.size() - 1);
			if (last.fromId.equals(cycle.toId)
					&& last.toId.equals(cycle.fromId)) {
				// the cycle entry only reverses the last step of the path
				cycle = null;
			}
		}

		List<PInfo> withCycle = new ArrayList<>(path);
		// check for wrong direction reversion
		if (cycle != null) {
			withCycle.add(cycle);
		}

		if (isWrongDirectionChange(dir, withCycle)) {
			return;
		}

		if (path.size() > 0) {
			StringBuilder sb = new StringBuilder();

			List<ChainElem> chain = new ArrayList<ChainElem>();
			chains.add(chain);

			for (PInfo pi : path) {
				if (dir == 1) {
					ChainElem ch = new ChainElem();
					ch.left = pi.toName;
					ch.leftId = pi.toId;
					ch.dataDir = "<---"; //$NON-NLS-1$
					ch.callDir = invDir(pi.callDir);
					ch.right = pi.fromName;
					ch.rightId = pi.fromId;
					chain.add(ch);
					if (L.isTraceEnabled()) {
						sb.append(
							new StringBuilder(String.valueOf(pi.toName))
									.append("<---").append("(") //$NON-NLS-1$ //$NON-NLS-2$
									.append(invDir(pi.callDir)).append(")") //$NON-NLS-1$
									.append(pi.fromName).append(" ") //$NON-NLS-1$
									.toString());
					}
				} else {
					ChainElem ch = new ChainElem();
					ch.left = pi.fromName;
					ch.leftId = pi.fromId;
					ch.dataDir = "--->"; //$NON-NLS-1$
					ch.callDir = pi.callDir;
					ch.right = pi.toName;
					ch.rightId = pi.toId;
					chain.add(ch);
					if (L.isTraceEnabled()) {
						sb.append(new StringBuilder(String.valueOf(pi.fromName))
								.append("--->").append("(") //$NON-NLS-1$ //$NON-NLS-2$
								.append(pi.callDir).append(")") //$NON-NLS-1$
								.append(pi.toName).append(" ").toString()); //$NON-NLS-1$
					}
				}
			}
			if (cycle != null) {
				if (dir == 1) {
					ChainElem ch = new ChainElem();
					ch.left = cycle.toName;
					ch.leftId = cycle.toId;
					ch.dataDir = "<---"; //$NON-NLS-1$
					ch.callDir = invDir(cycle.callDir);
					ch.right = Messages.getString(PathPrinter.class,
							"cycle.mark", new String[] { cycle.fromName }); //$NON-NLS-1$
					ch.rightId = cycle.fromId;
					chain.add(ch);
					if (L.isTraceEnabled()) {
						sb.append(new StringBuilder(String.valueOf(cycle.toName))
								.append("<---").append("(") //$NON-NLS-1$ //$NON-NLS-2$
								.append(invDir(cycle.callDir)).append(")") //$NON-NLS-1$
								.append(cycle.fromName).append(" (cycle)") //$NON-NLS-1$
								.toString());
					}
				} else {
					ChainElem ch = new ChainElem();
					ch.left = cycle.fromName;
					ch.leftId = cycle.fromId;
					ch.dataDir = "--->"; //$NON-NLS-1$
					ch.callDir = cycle.callDir;
					ch.right = Messages.getString(PathPrinter.class,
							"cycle.mark", new String[] { cycle.toName }); //$NON-NLS-1$
					ch.rightId = cycle.toId;
					chain.add(ch);
					if (L.isTraceEnabled()) {
						sb.append(new StringBuilder(String.valueOf(cycle.fromName))
								.append("--->").append("(") //$NON-NLS-1$ //$NON-NLS-2$
								.append(cycle.callDir).append(")") //$NON-NLS-1$
								.append(cycle.toName).append(" (cycle)") //$NON-NLS-1$
								.toString());
					}
				}
			}
			if (L.isTraceEnabled()) {
				L.trace(sb.toString());
			}
		}
	}

	private String invDir(String dir) {
		if (dir.equals(PGM_CALL_FORWARD)) {
			return PGM_CALL_BACKWARD;
		} else if (dir.equals(PGM_CALL_BACKWARD)) {
			return PGM_CALL_FORWARD;
		} else {
			return dir;
		}
	}

	private boolean isCycle(int dir, List<PInfo> path, PInfo entry) {
		boolean cycle = false;
		Set<String> visited = new HashSet<>();
		for (PInfo e : path) {
			if (dir == 1) {
				visited.add(e.toId);
				if (visited.contains(entry.fromId)) {
					cycle = true;
					break;
				}
			} else {
				visited.add(e.fromId);
				if (visited.contains(entry.toId)) {
					cycle = true;
					break;
				}
			}
		}
		return cycle;
	}

	private boolean isWrongDirectionChange(int dir, List<PInfo> path) {
		boolean wrongDir = false;

		String startDir = null;
		String cDir = null;
		String prevDir = null;
		int changed = 0;
		for (PInfo e : path) {
			if (startDir == null) {
				if (dir == 1) {
					startDir = invDir(e.callDir);
				} else {
					startDir = e.callDir;
				}
				prevDir = startDir;
				cDir = startDir;
			} else {
				if (dir == 1) {
					cDir = invDir(e.callDir);
				} else {
					cDir = e.callDir;
				}
				if (startDir.equals(PGM_CALL_FORWARD)
						&& cDir.equals(PGM_CALL_BACKWARD)) {
					wrongDir = true;
					break;
				} else if (startDir.equals(PGM_CALL_BACKWARD)) {
					if (!prevDir.equals(cDir)) {
						changed++;
					}
					if (changed > 1) {
						wrongDir = true;
						break;
					}
				}
			}
			prevDir = cDir;
		}
		return wrongDir;
	}

	public void setCSVWriter(CSVWriter csv) {
		this.csv = csv;
	}

	/**
	 * @param direction
	 * @param programCalls
	 * @param elemDS
	 * @param resName
	 * @param resType
	 * @param usageInPrograms - program that use the resource
	 * @return true if anything has been printed
	 */
	public boolean printResource(Integer direction, Map<String, CallsInfo> programCalls, DetailsDataSource elemDS,
			String resName, String resType, Set<String> usageInPrograms) {
		boolean has = false;
		HeaderHolder hh = new HeaderHolder();
		
		for (String pid : usageInPrograms) {
			boolean r = printProgramPaths(direction, pid, null, programCalls, elemDS, resName, resType, hh);
			has = has || r;
		}
		return has;
	}

}
