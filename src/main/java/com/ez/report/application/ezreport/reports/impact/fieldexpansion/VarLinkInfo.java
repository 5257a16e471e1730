package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

/**
 * A variable of a program reached by the impact: its id and name, ordered by name then id.
 */
public class VarLinkInfo implements Comparable<VarLinkInfo> {

	public String vid;
	public String vname;

	@Override
	public int compareTo(VarLinkInfo o) {
		int ret = String.valueOf(vname).compareToIgnoreCase(String.valueOf(o.vname));
		return ret != 0 ? ret : String.valueOf(vid).compareTo(String.valueOf(o.vid));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof VarLinkInfo && compareTo((VarLinkInfo) obj) == 0;
	}

	@Override
	public int hashCode() {
		return String.valueOf(vid).hashCode();
	}

	@Override
	public String toString() {
		return vname + "(" + vid + ")";
	}
}
