/*
 * Narrows the two-mainframe project filter: analysis is available only when the parent check
 * passes and every input project's info map marks isUCMDB true.
 */
package com.ez.report.application.filters;

import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.mainframe.model.ProjectInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Filter for two mainframe projects.
 */
public class TwoMainframeUCMDBProjectFilter extends TwoMainframeProjectFilter {
			

	@Override
	public boolean checkAnalysisAvailability(Collection inputs) {
		boolean ret;
		ret = super.checkAnalysisAvailability(inputs);
		//check further for the property isUCMDB of the projects
		Boolean isUcmdb = Boolean.FALSE;
		if(ret) {
			Iterator it = inputs.iterator();
			while(it.hasNext()) {
				EZSourceProjectInputType inpObj = (EZSourceProjectInputType) it.next();
				ProjectInfo pInfo = (ProjectInfo) inpObj.getProperty("PROJECT_INFO");
				Map<String, Object> info = pInfo.getInfo();
				// A missing info map or missing isUCMDB key counts as false and ends the scan, as
				// does a false value.
				if(info != null && info.containsKey("isUCMDB")) {
					isUcmdb = (Boolean) info.get("isUCMDB");
					if(!isUcmdb)
						break;
				} else {
					isUcmdb = Boolean.FALSE;
					break;
				}
			}
		}
			
		// With no inputs the loop never runs, isUcmdb stays FALSE, and the result is false.
		if(ret && isUcmdb)
			ret = true;
		else
			ret = false;
		
		return ret;
	}
	
	
}
