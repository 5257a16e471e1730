/*
 * Narrows the inherited single-mainframe-project check so that analysis is available only when the
 * parent check passes and the first input's project info map holds an isUCMDB entry set to true. A
 * missing map, a missing key or a false value gives false.
 */
package com.ez.report.application.filters;

import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.mainframe.filters.SingleMainframeProjectFilter;
import com.ez.mainframe.model.ProjectInfo;

import java.util.Collection;
import java.util.Map;

/**
 * Filter for mainframe single project.
 */
public class SingleMainframeUCMDBProjectFilter extends SingleMainframeProjectFilter {
			
	
	@Override
	public boolean checkAnalysisAvailability(Collection inputs) {
		boolean ret;
		ret = super.checkAnalysisAvailability(inputs);
		//check further for the property isUCMDB of the project
		Boolean isUcmdb = Boolean.FALSE;
		if(ret) {
			// This is reached only after the parent check passed, and only the first element of
			// inputs is cast and read.
			EZSourceProjectInputType inpObj = (EZSourceProjectInputType) inputs.iterator().next();
			ProjectInfo pInfo = (ProjectInfo) inpObj.getProperty("PROJECT_INFO");
			Map<String, Object> info = pInfo.getInfo();
			if(info != null && info.containsKey("isUCMDB")) 
				isUcmdb = (Boolean) info.get("isUCMDB");
		}
		
		if(ret && isUcmdb)
			ret = true;
		else
			ret = false;
		
		return ret;
	}
	
}
