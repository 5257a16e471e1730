/*
 * Records one call between two programs: endpoint ids and names, a direction marker and the
 * parameter and linkage pairs passed. Identity rests only on the two ids, so records for the same
 * pair compare equal whatever their direction, names or parameters.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import java.util.HashSet;
import java.util.Set;

public class PInfo {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	public String fromId;
	public String fromName;
	public String toId;
	public String toName;
	public String callDir;
	/**
	 * Starts empty, so callers can iterate it without a null check unless it is replaced.
	 */
	public Set<VInfo> vInfo = new HashSet<VInfo>();
	
	@Override
	public String toString() {
		return "PInfo [fromId=" + fromId + ", fromName=" + fromName + ", toId=" + toId + ", toName=" + toName + ", callDir=" + callDir + "]";
	}
	
	/**
	 * Hashes the same two ids that equals compares, counting a null id as 0, which keeps
	 * hash-based sets consistent.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fromId == null) ? 0 : fromId.hashCode());
		result = prime * result + ((toId == null) ? 0 : toId.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PInfo other = (PInfo) obj;
		if (fromId == null) {
			if (other.fromId != null)
				return false;
		} else if (!fromId.equals(other.fromId))
			return false;
		if (toId == null) {
			if (other.toId != null)
				return false;
		} else if (!toId.equals(other.toId))
			return false;
		return true;
	}
}
