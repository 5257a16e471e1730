package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

/**
 * POJO for Variable
 *
 */
public class Variable implements Comparable {

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Contoso\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "5737-B16\n" + "\u00A9 Copyright Contoso Ltd. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n"; //$NON-NLS-1$

	public boolean defSourceIsInclude;
	public String language;
	public String id, parentRecord, varName, defSource;

	/**
	 * The number of first row in the definition source.
	 */
	public int startRow = -1;

	/**
	* The name of the program of this variable
	*/
	public String progName;

	@Override
	public int compareTo(Object o) {
		int res=0;
		if (o instanceof Variable) {
			Variable other = (Variable)o;
			res = varName.compareToIgnoreCase(other.varName);
			if (res==0) {
				res = defSource.compareToIgnoreCase(other.defSource);
				if (res==0) {
					res = Integer.valueOf(startRow).compareTo(Integer.valueOf(other.startRow));
				}
			}
		}
		return res;
	}
}
