/*
 * Describes one link between a parameter variable and a linkage variable over an offset range,
 * built by create, which orients the pair by a direction marker. Equality and hashing use only the
 * parameter id and the two offsets, so hash-based collections merge entries that differ only in
 * the linkage variable. compareTo sorts by linkage name, then by parameter name.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

public class VInfo implements Comparable<VInfo> {

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Contoso\n" //$NON-NLS-1$ //$NON-NLS-2$
	        + "5737-B16\n" + "\u00A9 Copyright Contoso Ltd. 2003, 2016.\n" + //$NON-NLS-1$ //$NON-NLS-2$
	        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	        "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n"; //$NON-NLS-1$

	public String paramVId;
	public String paramVName;
	public String linkageVId;
	public String linkageVName;
	public String sOffset;
	public String eOffset;

	public VInfo() {
	}

	/*
	** linkage vars are not part of the identity; we index by param var and offsets
	*/
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// These are the same three fields equals checks, so equal objects get equal hash codes.
		// With all three null the result is 31*(31*(31*1)) = 29791.
		result = prime * result + ((eOffset == null) ? 0 : eOffset.hashCode());
		result = prime * result + ((paramVId == null) ? 0 : paramVId.hashCode());
		result = prime * result + ((sOffset == null) ? 0 : sOffset.hashCode());
		return result;
	}

	/*
	** linkage vars are not part of the identity; we index by param var and offsets
	*/
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VInfo other = (VInfo) obj;
		if (eOffset == null) {
			if (other.eOffset != null)
				return false;
		} else if (!eOffset.equals(other.eOffset))
			return false;
		if (paramVId == null) {
			if (other.paramVId != null)
				return false;
		} else if (!paramVId.equals(other.paramVId))
			return false;
		if (sOffset == null) {
			if (other.sOffset != null)
				return false;
		} else if (!sOffset.equals(other.sOffset))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// The trailing newline puts each entry on its own line when a collection of these is
		// printed.
		return "VInfo [paramVId=" + paramVId + ", paramVName=" + paramVName + ", linkageVId=" + linkageVId + ", linkageVName="
		        + linkageVName + ", sOffset=" + sOffset + ", eOffset=" + eOffset + "]" + "\n";
	}

	public static VInfo create(String dir, String fromVId, String fromVName, String toVId, String toVName,
	        String sOffset, String eOffset) {
		VInfo vinfo = new VInfo();
		// Only the exact string "->" keeps the from side as the parameter. Any other direction
		// swaps the roles, and a null dir throws NullPointerException.
		if (dir.equals("->")) { //$NON-NLS-1$
			vinfo.paramVId = fromVId;
			vinfo.paramVName = fromVName;
			vinfo.linkageVId = toVId;
			vinfo.linkageVName = toVName;
		} else {
			vinfo.paramVId = toVId;
			vinfo.paramVName = toVName;
			vinfo.linkageVId = fromVId;
			vinfo.linkageVName = fromVName;
		}
		vinfo.sOffset = sOffset;
		vinfo.eOffset = eOffset;
		return vinfo;
	}

	@Override
	public int compareTo(VInfo o) {
		// Names are compared case-sensitively and must be non-null. Two entries with the same
		// names but different offsets compare as 0 yet are not equal, so a sorted set keeps only
		// one of them.
		int ret = linkageVName.compareTo(o.linkageVName);
		if (ret == 0) {
			ret = paramVName.compareTo(o.paramVName);
		}
		return ret;
	}
}
