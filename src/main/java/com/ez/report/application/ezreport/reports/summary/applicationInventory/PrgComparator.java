/*
 * Orders programs by their externalized type label and then by name, both compared with
 * String.compareTo, so sorting puts programs of the same type together and lists them
 * alphabetically.
 */
package com.ez.report.application.ezreport.reports.summary.applicationInventory;

import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;

import java.util.Comparator;

public class PrgComparator implements Comparator<ProgramInputNoGUI> {

	@Override
	public int compare(ProgramInputNoGUI o1, ProgramInputNoGUI o2) {
		String type1 = Utils.getExternalizedType(o1.getTypeCode());
		String type2 = Utils.getExternalizedType(o2.getTypeCode());
		int res = type1.compareTo(type2); 
		
		if(res == 0) {
			res = o1.getName().compareTo(o2.getName());
		}

		return res;
	}

}
