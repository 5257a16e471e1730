package com.ez.report.application.ezreport.reports.wu.programsvsimssegments;

import com.ez.report.generation.common.utils.ReportsUtils;

public class Obj4Report extends com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report {
	
	/**
	* Copyright info.
	*/
	public static final String COPYRIGHT =
	"Licensed Materials - Property of Examplesoft\n5737-B16\n© Copyright Examplesoft Inc. 2003, 2017.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * These default to empty strings, so get returns "" for fields that were never set.
	 */
	public String level0 = "";
	public String level0Tooltip = "";
	public String level2Extra = "";

	/**
	 * Default constructor.
	 */
	public Obj4Report() {
	}

	/**
	 * Constructor.
	 * 
	 * @param s1
	 *            level 0 value
	 * @param s2
	 *            level 1 value
	 */
	public Obj4Report(String s1, String s2) {
		// Only level0 and the inherited level1 are set. The other fields keep their defaults.
		level0 = s1;
		level1 = s2;
	}

	/**
	 * Returns value for the fields.
	 * 
	 * @param key
	 *            field name
	 * @return field value
	 */
	public Object get(String key) {
		Object res = null;

		// Keys are matched ignoring case. Unknown keys fall through to the superclass.
		if (key.equalsIgnoreCase("level_0")) { // first group field
			res = level0;
		} else if (key.equalsIgnoreCase("level0_tooltip")) {
			// Characters not valid in XML are removed from the tooltip each time it is read. The
			// stored field is left unchanged.
			res = ReportsUtils.stripNonValidXMLCharacters(level0Tooltip, true);
		} else if (key.equalsIgnoreCase("level_2_extra")) {
			res = level2Extra;
		} else { // all the others are handled by upper classes
			res = super.get(key);
		}
		return res;
	}

	/**
	 * This method returns a string representation of this object (usually it is
	 * used for development time and no one should invoke it otherwise).
	 * 
	 * @return represenation as string
	 */
	public String toString() {
		// The tooltip and level2Extra are not included in this output.
		StringBuffer buf = new StringBuffer();

		buf.append("{"); //$NON-NLS-1$
		buf.append(level0).append(", "); //$NON-NLS-1$
		buf.append(level1).append(", "); //$NON-NLS-1$
		buf.append(level2).append(", "); //$NON-NLS-1$
		buf.append(level3).append(", "); //$NON-NLS-1$
		buf.append(getStmtType()).append(", "); //$NON-NLS-1$
		buf.append(getCount());
		buf.append("}"); //$NON-NLS-1$
		return buf.toString();
	}
}
