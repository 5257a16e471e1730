/*
 * Tests case-insensitively whether a filter string occurs in a target string. The method first
 * splits a target of the form "level name (a, b : c)" into a name part, a first-item part and a
 * part after the colon, and checks each of them. When no part matches, it tests the whole target.
 */
package com.ez.mainframe.reports.gui.wizard;

import com.ez.report.application.ui.wizard.PatternFilter;

import java.util.ArrayList;
import java.util.List;

public class VariablePatternFilter implements PatternFilter {

	/** The copyright*/
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/*
	 * Find the filter is present in the target string. The target is in the following form:
	 * tu_type (!a, !b, !c : !d, !e)
	 * or
	 * some other string.
	 * (non-Javadoc)
	 * @see com.ez.report.application.ui.wizard.PatternFilter#complies(java.lang.String, java.lang.String)
	 */
	public boolean complies(String target, String filter){
		List<String> parts = new ArrayList<String>();
		// The space is searched in the trimmed string but its index is used on the untrimmed
		// target, so leading blanks shift the cut points.
		int afterLevel = target.trim().indexOf(" ");
		if(afterLevel != -1){
			int paranthesisIdx = target.indexOf("(", afterLevel);
			if(paranthesisIdx != -1){
				// For example, "05 WS-NAME (A, B : C)" has its space at 2 and "(" at 11, giving
				// "WS-NAME"; the comma at 13 then gives "A", and ":" at 17 with ")" at 20 gives
				// "C". The text between the comma and the colon never becomes a part.
				parts.add(target.substring(afterLevel + 1, paranthesisIdx).trim());
				
				int commaIdx = target.indexOf(",", paranthesisIdx);
				if(commaIdx != -1){
					parts.add(target.substring(paranthesisIdx + 1, commaIdx).trim());
					int columnIdx = target.indexOf(":" , commaIdx);
					paranthesisIdx = target.indexOf(")", commaIdx);
					if(columnIdx != -1 && paranthesisIdx != -1 && paranthesisIdx > columnIdx){
						parts.add(target.substring(columnIdx + 1, paranthesisIdx).trim());
					}
				}
			}else{
				// Without a parenthesis, the part is everything after the first space.
				parts.add(target.substring(afterLevel + 1));
			}	
		}
		
		if(parts.size() > 0){
			for (String part : parts) {
				if(part.toUpperCase().contains(filter.toUpperCase())){
					return true;
				}
			}
			// Each part is a substring of target, so a failed part check still ends in the
			// whole-target test.
			return target.toUpperCase().contains(filter.toUpperCase());
		}
		return target.toUpperCase().contains(filter.toUpperCase());
	}
}
