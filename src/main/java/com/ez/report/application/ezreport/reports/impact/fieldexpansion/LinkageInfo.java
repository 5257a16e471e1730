package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import java.util.HashSet;
import java.util.Set;

/**
 * A call seen from one program: the program on the other side and the parameters passed, ordered by the
 * name then the id of the other program.
 */
public class LinkageInfo implements Comparable<LinkageInfo> {

	public String fromId;
	public String fromName;
	public String toId;
	public String toName;
	public Set<VInfo> vInfo = new HashSet<VInfo>();

	@Override
	public int compareTo(LinkageInfo o) {
		int ret = String.valueOf(toName).compareToIgnoreCase(String.valueOf(o.toName));
		if (ret == 0) {
			ret = String.valueOf(toId).compareTo(String.valueOf(o.toId));
		}
		return ret != 0 ? ret : String.valueOf(fromId).compareTo(String.valueOf(o.fromId));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof LinkageInfo && compareTo((LinkageInfo) obj) == 0;
	}

	@Override
	public int hashCode() {
		return String.valueOf(toId).hashCode();
	}
}
