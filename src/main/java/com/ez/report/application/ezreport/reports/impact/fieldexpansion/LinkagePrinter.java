/*
 * Turns the call links recorded for one program or procedure into report rows, and optionally CSV
 * lines, that pair the parameters passed with the linkage variables that receive them.
 * printLinkage looks up the program's CallsInfo and prepareInfo splits its calls into those it
 * makes and those made to it. For each non-empty side, buildDSHeader registers a titled
 * sub-datasource under elemDS and buildReportData then fills its row list.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.CSVImpactUtils;
import com.ez.report.application.ezreport.reports.impact.ObjectForSubreport3Link;
import com.ez.report.generation.common.datasource.ElementGroupInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkagePrinter {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private final static Logger LOG = LoggerFactory.getLogger(LinkagePrinter.class);
	/**
	 * Stays null unless setCSVWriter is called; while null, buildReportData writes no CSV lines.
	 */
	private CSVWriter csv;
	private static final String prg_value = Messages.getString(LinkagePrinter.class, "program.colum.header");
	private static final String param_value = Messages.getString(LinkagePrinter.class, "parameter.colum.header");
	private static final String formalParam_value = Messages.getString(LinkagePrinter.class, "linkageVariable.colum.header");
	/**
	 * Column titles copied onto each sub-datasource by buildDSHeader; the no-argument constructor
	 * leaves them null.
	 */
	private String col1, col2, col3;
	/**
	 * Picks the program or the procedure message keys for group titles; true unless the
	 * four-argument constructor says otherwise.
	 */
	private boolean isProgram = true;
	
	
	public LinkagePrinter() {}
	
	public LinkagePrinter(boolean isProgram, String col1, String col2, String col3) {
		this();
		this.isProgram = isProgram;
		this.col1 = col1;
		this.col2 = col2;
		this.col3 = col3;
	}
	
	/**
	 * Returns false when pid has no entry in programCalls or both sides are empty; each branch
	 * only sets the flag once its side is known to be non-empty, so the result is true if either
	 * side produced rows.
	 */
	public boolean printLinkage(String pid, String pName, Map<String, CallsInfo> programCalls, Set<String> finalVarIds, DetailsDataSource elemDS) {
		boolean hasDetails = false;
		if(LOG.isTraceEnabled()) {
			LOG.trace("===================");
			LOG.trace("linkage for");
			LOG.trace("program id: {}", pid);
			LOG.trace("program name: {}", pName);
			LOG.trace("-------------------");
		}
		CallsInfo callInfo = programCalls.get(pid);
		if(callInfo != null) {
			// TreeSets sort the links by LinkageInfo's ordering and drop any that compare equal.
			Set<LinkageInfo> invoked = new TreeSet<LinkageInfo>();
			Set<LinkageInfo> calling = new TreeSet<LinkageInfo>();
			prepareInfo(callInfo, invoked, calling);

			if(calling != null && !calling.isEmpty()) {
				String groupName = isProgram ?
						Messages.getString(LinkagePrinter.class, "programCalls.groupName", new String[] { pName }) :
							Messages.getString(LinkagePrinter.class, "procCalls.groupName", new String[] { pName } );
				List<ObjectForSubreport3Link> lst = buildDSHeader(groupName, elemDS, true);				
				// Rows are appended after buildDSHeader has already attached the returned list to
				// the new sub-datasource.
				buildReportData(calling, finalVarIds, lst, true);
				if(LOG.isTraceEnabled()) {
					LOG.trace(pName + " calls: ");
					for(LinkageInfo li : calling) {
						printLinkage(li);
					}
					LOG.trace("----------");
				}
				hasDetails = !calling.isEmpty();
			}

			if(invoked != null && !invoked.isEmpty()) {
				String groupName = isProgram ?
						Messages.getString(LinkagePrinter.class, "programInvoked.groupName", new String[] { pName }) :
							Messages.getString(LinkagePrinter.class, "procInvoked.groupName", new String[] { pName } );
				List<ObjectForSubreport3Link> lst = buildDSHeader(groupName, elemDS, false);
				buildReportData(invoked, finalVarIds, lst, false);
				if(LOG.isTraceEnabled()) {
					LOG.trace(pName + " invoked by : ");
					for(LinkageInfo li : invoked) {
						printLinkage(li);
						LOG.trace(li.toName + "(" + li.toId + ") ");
					}
					LOG.trace("----------");
				}				
				hasDetails = !invoked.isEmpty();
			}	
		} else {
			LOG.trace("no info");
		}
		return hasDetails;
	}

	private void printLinkage(LinkageInfo li) {
		LOG.trace(li.toName + "(" + li.toId + ") ");
		for(VInfo vi : li.vInfo) {
			LOG.trace("	   param: " + vi.paramVName + "(" + vi.paramVId + ") ");
			LOG.trace("	 linkage: " + (vi.linkageVId == null ? "-" : vi.linkageVName + "(" + vi.linkageVId + ") "));
		}
	}
	
	/**
	 * Emits one row per VInfo, so a link with no VInfo yields no row. Only a link's first row
	 * shows the target name and the "program_" + id anchor, so its later rows read as a
	 * continuation. isFw picks the "->" or "<-" arrow written to the CSV line.
	 */
	private void buildReportData(Set<LinkageInfo> infos, Set<String> finalVarIds, List<ObjectForSubreport3Link> lst, boolean isFw) {
		for(LinkageInfo li : infos) {
			boolean first = true;
			for(VInfo vi : li.vInfo) {
				ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
				if (first) {
					obj.setLeftValue(li.toName);
					obj.setLeftLink("program_" + li.toId);
					obj.setLeftAnchor(true);
					first = false;
				}
				String middleText = printedText(vi, true);
				obj.setMiddleValue(middleText);
				// Only variables in finalVarIds get a link; others stay plain text.
				if (finalVarIds.contains(vi.paramVId)) {
					obj.setMiddleLink(vi.paramVId);
					obj.setMiddleAnchor(true);
				}
				String rightText = printedText(vi, false);
				obj.setRightValue(rightText);
				if (finalVarIds.contains(vi.linkageVId)) {
					obj.setRightLink(vi.linkageVId);
					obj.setRightAnchor(true);
				}
				if (csv != null) {
					csv.write(new String[] { CSVImpactUtils.CSV_LINKAGE, li.fromName, isFw ? "->" : "<-", li.toName, middleText, rightText });
				}
				lst.add(obj);
			}
		}
	}

	/**
	 * A missing parameter name becomes the not-available text followed by the id, and a missing
	 * linkage id becomes the bare not-available text. An offset pair is appended when sOffset is
	 * set: name "WS-A" with offsets 4 and 12 gives "WS-A (4, 12)".
	 */
	private String printedText(VInfo vi, boolean isParam) {
		String notAvailableStr = Messages.getString(LinkagePrinter.class, "notAvailable");
		String txt = isParam ?
				vi.paramVName == null ? notAvailableStr + vi.paramVId : vi.paramVName
		:
			vi.linkageVId == null ? notAvailableStr : vi.linkageVName
		;
		if(vi.sOffset != null) {
			txt += " (" + vi.sOffset + ", " + vi.eOffset + ")";
		}
		return txt;
	}
	
	private List<ObjectForSubreport3Link> buildDSHeader(String title, DetailsDataSource ds, boolean isFw) {
		ElementGroupInfo info = ds.getDatasourceDetails();
		// Creates an empty-named group info on ds when none exists, so this and later groups share
		// it.
		if(info == null) {
			info = new ElementGroupInfo("");
			ds.setPrgDetails(info);
		}
		
		DetailsDataSource det = new DetailsDataSource(8);
		det.setTitle(title);
		List<ObjectForSubreport3Link> lst = new ArrayList<ObjectForSubreport3Link>();
		det.setList(lst);
		det.setCol1Title(col1);
		det.setCol2Title(col2);
		det.setCol3Title(col3);
		info.addDataSource(det);
		return lst;
	}

	// Orients every call from this program's side and sorts it into calling or invoked by its direction.
	private void prepareInfo(CallsInfo callInfo, Set<LinkageInfo> invoked, Set<LinkageInfo> calling) {
		for(PInfo pi : callInfo.inCalls) {
			LinkageInfo li = new LinkageInfo();
			// Incoming calls are stored with ends swapped, so fromId and fromName always refer to
			// this program.
			li.fromId = pi.toId;
			li.fromName = pi.toName;
			li.toId = pi.fromId;
			li.toName = pi.fromName;
			li.vInfo = pi.vInfo;
			// An incoming record marked "<-" counts as a call this program makes, the reverse of
			// the rule for outgoing records below.
			if(pi.callDir.equals("<-")) {
				calling.add(li);
			} else {
				invoked.add(li);
			}
		}
		for(PInfo pi : callInfo.outCalls) {
			LinkageInfo li = new LinkageInfo();
			li.fromId = pi.fromId;
			li.fromName = pi.fromName;
			li.toId = pi.toId;
			li.toName = pi.toName;
			li.vInfo = pi.vInfo;
			if(pi.callDir.equals("<-")) {
				invoked.add(li);
			} else {
				calling.add(li);
			}
		}
	}

	/**
	 * Call before printLinkage to get CSV lines; passing null turns them off.
	 */
	public void setCSVWriter(CSVWriter csv) {
		this.csv = csv;
	}
}
