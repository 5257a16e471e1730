/*
 * Analysis base class whose parameter comparison also requires the "hide images" flag to match.
 */
package com.ez.report.application.ezreport.reports.wu;

import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.viewer.execution.EZReportAnalysis;

import java.util.Map;

public abstract class WUAbstractAnalysis extends EZReportAnalysis
{
    protected boolean considerUcmdb = false;
	protected String wizObjType = null;

	public WUAbstractAnalysis(AbstractReport model) {
		super(model);
    }

	@Override
    protected boolean parametersEquals(Map<String, Object> params1, Map<String, Object> params2) {
      boolean ret = super.parametersEquals(params1, params2); 
      if (ret) {  // inherited parameters match, so compare the hide images option too
        Boolean v1 = (Boolean)params1.get("hide images");
        Boolean v2 = (Boolean)params2.get("hide images");
        // Null-aware: two absent flags match, but an absent flag against FALSE does not.
        if (v1 != null) {
          ret = v1.equals(v2);
        } else {
          ret = (v2 == null);
        }
      }
      return ret;  
    }
}
