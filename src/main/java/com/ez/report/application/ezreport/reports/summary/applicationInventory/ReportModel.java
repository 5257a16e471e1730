package com.ez.report.application.ezreport.reports.summary.applicationInventory;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportModel extends AbstractReport {
	private static final Logger L = LoggerFactory.getLogger(ReportModel.class);
	private static final long serialVersionUID = 1L;
	

	/**
	 * create a model for the given project; the selection flag tells whether all resources are in scope
	 * 
	 * @param projectName
	 * @param selectionFlag
	 */
	public ReportModel(String projectName, boolean selectionFlag) {
		super();
		
		identifier = 203;
		this.projectName = projectName;
		allResources = selectionFlag;
	}

	@Override
	public String getTitle() {
		return "ApplicationInventoryReport";
	}

	public void loadPropertiesFromFile(File file) {
	}

	public void loadPropertiesFromFile(String filename) {
	}

}
