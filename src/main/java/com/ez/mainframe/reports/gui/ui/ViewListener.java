package com.ez.mainframe.reports.gui.ui;

import com.ez.mainframe.reports.gui.ui.displayview.ReportDisplayView;

import java.util.Set;

public interface ViewListener {
	public boolean hasOpenedViews();
	
	/** project has been closed, clear the report views
	 * @param project
	 */
	public void projectClosed(String project);

	public void reportViewIsClosed(ReportDisplayView rdv);
	
	/** close all open report views
	 *  
	 * @param includePinned
	 */
	public void closeReportViews(boolean includePinned);

	/** 
	 * @param path
	 * @return if report view is open for a report (using the absolute path) 
	 */
	public boolean isReportViewOpened(String path);
	
	/** one or more reports have been deleted
	 * @param paths
	 */
	public void removeReports(Set<String> paths);
	
	/** a report has been renamed
	 * @param oldRepPath
	 * @param newRepPath
	 */
	public void renameReport(String oldRepPath, String newRepPath);
}
