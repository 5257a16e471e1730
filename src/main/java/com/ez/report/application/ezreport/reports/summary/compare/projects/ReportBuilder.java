/*
 * Builds a report that compares two projects, lazily creating both its CompareProjectsReport model
 * and the CompareManager that yields the comparison. The model and the manager both take the first
 * and second project from inherited fields, so those fields must be set before getReportModel or
 * getCompareManager first runs. Report parameters are the superclass ones plus a localized title,
 * the applications name and a color. The appendix is the two project names separated by a blank
 * line. A manager supplied through setCompareManager marks the results as fixed, while one created
 * on demand does not.
 */
package com.ez.report.application.ezreport.reports.summary.compare.projects;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.summary.compare.CompareBuilder;
import com.ez.report.application.ezreport.reports.summary.compare.CompareManager;
import com.ez.report.application.model.AbstractReport;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends CompareBuilder {
    
    @SuppressWarnings("unused")
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n© Copyright Northwind Software Inc. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Software Inc.\n\n";
    
    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
	
    private boolean resultsAreFixed = false;

	/**
	 * @param reportName
	 * @param settings
	 */
	public ReportBuilder(String reportName, @SuppressWarnings("unused") String settings) {
		report = null;
		singleProject = false;
	}
	    
    /**
     * @see com.ez.report.application.reports.AbstractBuilder#getReportModel()
     */
    @Override
    public AbstractReport getReportModel() {
        if (report == null) {
            report = new CompareProjectsReport(project, secondProject);
            // Owner information is applied only when the model is first created; later calls
            // return the cached report untouched.
            setOwnerInfos(inputs);
        }
        return report;
    }
    
    /**
     * 
     * @see com.ez.report.application.ezreport.reports.summary.compare.CompareBuilder#getReportParameters(org.eclipse.core.runtime.IProgressMonitor)
     */
    @Override
    public Map getReportParameters(IProgressMonitor pmonitor) {
        parameters = super.getReportParameters(pmonitor);
        putExternalizedParameters(parameters);
        return parameters;
    }
    
    protected void putExternalizedParameters(Map params) {
        String externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized);
        params.put("title.appFieldValues", applicationsName);
        params.put("color", "blue");
    }
    
    @Override
    protected String buildAppendix() {
    	String ret = "";
    	// Both casts assume the model is a CompareProjectsReport, as built by getReportModel or
    	// passed to setModel; any other model type throws ClassCastException here.
    	String leftResource = ((CompareProjectsReport)report).getFirstProject();
    	String rightResource = ((CompareProjectsReport)report).getSecondProject();
		if (leftResource != null && rightResource != null) {
			String leftStr = getResourceTree(leftResource);
			ret = leftStr.concat("\n").concat("\n");
			String rightStr = getResourceTree(rightResource);
			ret = ret.concat(rightStr);
		}
		// Null is returned when either project is missing, but two empty names still give a
		// non-empty result of two newlines.
		return ret.equals("") ? null : ret;
    }
    
    @Override
    protected String getResourceTree(String res) {
    	return res;
    }

    /**
     * An injected manager is used as is and its results count as fixed; getCompareManager only
     * creates one when this field is still null.
     */
    public void setCompareManager(CompareManager compareManager) {
        this.compareManager = compareManager;
        resultsAreFixed=true;
    }
    
    @Override
    protected CompareManager getCompareManager() {
        if(compareManager==null){
    		compareManager = new CompareProjectManager();
    		compareManager.setLeftProject(project);
    		compareManager.setRightProject(secondProject);
    		resultsAreFixed=false;
        }
        return compareManager;
    }
    
    @Override
    protected boolean resultsAreFixed() {
        return resultsAreFixed;
    }
    
    /**
     * @see com.ez.report.application.reports.AbstractBuilder#setModel(com.ez.report.application.model.AbstractReport)
     */
    @Override
    public void setModel(AbstractReport model) {
        super.setModel(model);
        // The second project is read back from the model so that a later getCompareManager call
        // can compare it; a model of another type throws ClassCastException.
        secondProject = ((CompareProjectsReport)model).getSecondProject();
    }
}
