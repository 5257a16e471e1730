package com.ez.report.application.ezreport.reports.calltree;

import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Group of call.<br>
 * A Group is represented by a group of the columns identifing the root of the hierachy.
 */

public class Group {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";//$NON-NLS-1$

	/**
	 * hierarchy direction (in/out).
	 */
	protected String direction;

	/** group name. */
	public String prgName;

	/** index of the current row. */
	public int index = 0;

	/** all the rows for the current group.*/
	public List rows = new LinkedList();

	/**
	 * group type (the first row)
	 */
	public String type;

	/**
	 * Constructor.
	 * @param direction
	 */
	public Group(String direction) {
		this.direction = direction;
	}


	/**
	 * Is all the rows in the group are parsed.
	 * @return <tt>true</tt> if all the rows are parsed.
	 */
	public boolean isParsed() {
		if (index == rows.size() - 1) {
			return true;
		}
		return false;
	}

	/**
	 * Retrieve the current row as a string.
	 * @return A string.
	 */
	public String getRowAsString() {
		StringBuffer buf = new StringBuffer();
		String[] row = getRow();

		String pName = row[0];
		String parentName = row[1];
		if (parentName != null && !parentName.isEmpty()) { // for ims parent and current program is concatenated in name
			pName = parentName + ": " + pName;
		}
		buf.append(pName);

		for (int i = 2; i < row.length; i+=2) {
			pName = row[i];
			if (pName == null ) {
				break;
			}
			parentName = row[i+1];
			if (parentName != null && !parentName.isEmpty()) { // for ims parent and current program is concatenated in name
				pName = parentName + ": " + pName;
			}
			buf.append(direction).append(pName);
		}
		// extract the invalid XML chars
		String s = buf.toString();
		s = ReportsUtils.stripNonValidXMLCharacters(s, true);
		return s;
	}

	/**
	 * Retrieve the current row as a list.
	 * @return A list of strings.
	 */
	public List<String> getRowAsList() {
		String[] row = getRow();
		List<String> rowAsList = new ArrayList<>();

		String pName = row[0];
		String parentName = row[1];
		if (parentName != null && !parentName.isEmpty()) { // for ims parent and current program is concatenated in name
			pName = parentName + ": " + pName;
		}
		rowAsList.add(pName);

		for (int i = 2; i < row.length; i+=2) {
			pName = row[i];
			if (pName == null ) {
				break;
			}
			parentName = row[i+1];
			if (parentName != null && !parentName.isEmpty()) { // for ims parent and current program is concatenated in name
				pName = parentName + ": " + pName;
			}
			rowAsList.add(pName);
		}
		return rowAsList;
	}

	/**
	 * Return the current and selected row.
	 * @return The selected row.
	 */
	protected String[] getRow() {
		return (String[]) rows.get(index);
	}

	/**
	 * Return the next row in the group starting with
	 * current index.
	 * 
	 * @param delta
	 *          add this from current index.
	 * @return the next row.
	 */
	private String[] peekRow(int delta) {
		String[] row = null;
		try {
			row = (String[]) rows.get(index + delta);
		} catch (IndexOutOfBoundsException e) {
		}
		return row;
	}

	/**
	 * Select from next rows the one that is not a subchain of the current one.
	 */
	public void selectRow() {
		String[] row = getRow();
		int delta = 1;
		while (true) {
			String[] nextRow = peekRow(delta);
			if (!subchain(row, nextRow)) {
				index += (delta - 1);
				break;
			}
			row = nextRow;
			delta++;
		}
	}

	/**
	 * Check if row2 is a subchain of row1.
	 * 
	 * @param row1
	 *          (first)
	 * @param row2
	 *          (second)
	 * @return <tt>true</tt> if row2 is a subchain of row1.
	 */
	boolean subchain(String[] row1, String[] row2) {
		boolean ret = false;
		if (row1 == null || row2 == null) {
			ret = false;
		} else {
			ret = true;
			for (int i = 0; i < row1.length; i++) {
				if (row1[i] != null && !row1[i].equals(row2[i])) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Clear resources.
	 */
	public void clear() {
		rows.clear();
		rows = null;
	}
}
