/*
 * Used by Datasource so that report rows follow rule names alphabetically, whatever their case.
 */
package com.ez.report.application.ezreport.reports.codingrules;

import com.ez.codingrules.cobol.CobolRule;

import java.util.Comparator;

/**
 * Orders rules by name, ignoring case.
 */
public class RulesComparator implements Comparator<CobolRule> {

	@Override
	public int compare(CobolRule o1, CobolRule o2) {
		return o1.getName().compareToIgnoreCase(o2.getName());
	}
}
