/*
 * Holds two VariableElement values, one for a summary and one for details; both start null, and
 * the package-private fields can also be set directly within the package.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

/**used to hold code from two tags: summary and details
 * 
 *
 */
public class Holder {
    VariableElement summaryEl;
    VariableElement detailsEl;

    public VariableElement getSummaryEl() {
        return summaryEl;
    }

    public void setSummaryEl(VariableElement summaryEl) {
        this.summaryEl = summaryEl;
    }

    public VariableElement getDetailsEl() {
        return detailsEl;
    }

    public void setDetailsEl(VariableElement detailsEl) {
        this.detailsEl = detailsEl;
    }

    
}
