/*
 * Sorts Entry objects by their natural order, delegating to Entry.compareTo.
 */
package com.ez.report.application.ezreport.reports.impact.tst;

import com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry;

import java.util.Comparator;

/**
 * class to sort entries
 * 
 */
class EntryComparator implements Comparator<Entry> {
	@Override
	public int compare(Entry o1, Entry o2) {
		// A null o1 throws NullPointerException.
		return o1.compareTo(o2);
	}
}
