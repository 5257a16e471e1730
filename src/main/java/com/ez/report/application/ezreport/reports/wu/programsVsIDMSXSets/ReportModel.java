/*
 * Report model for IDMSX sets that matches the IDMS-sets model except for its identifier 1011, set
 * after the super constructor, and its fixed title.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSXSets;

public class ReportModel extends com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets.ReportModel {

	private static final long serialVersionUID = 1L;

	public ReportModel(String project, boolean selectionFlag) {
		super(project, selectionFlag);
		this.identifier = 1011;
	}
	
	@Override
	public String getTitle() {
		return "ProgramsVsIDMSXSets";
	}	
}
