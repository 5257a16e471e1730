package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import java.util.List;

/**
 * Callback in order to inform the caller about each processed data step. 
 *
 */
public interface DataStepProcessor {
	
	public void dataStep(List<String[]> retrieved);

}
