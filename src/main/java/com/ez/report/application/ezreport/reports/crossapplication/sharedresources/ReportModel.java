package com.ez.report.application.ezreport.reports.crossapplication.sharedresources;

import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.utils.ProjectApplicationInput;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Model for shared resources report
 * 
 *
 */
public class ReportModel extends AbstractReport {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n" + //$NON-NLS-1$
	"© Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";//$NON-NLS-1$

	/**
	 * The default constructor for the Shared Resources Report model.
	 * 
	 * @param projectName :
	 *            the name of the project for which the report is built.
	 */
	public ReportModel(String projectName) {
		super();
		identifier = 801;
		this.projectName = projectName;
		this.allResources = false;
	}
	
	/**
	 * Constructor for the Shared Resources Report model that also sets whether all resources are used.
	 * @param projectName
	 * @param selection
	 */
	public ReportModel(String projectName, boolean selection) {
		this(projectName);
		this.allResources = selection;
	}
	
	/**
	 * Sets the selected projects
	 * @param selectedProjects
	 */
	@SuppressWarnings("rawtypes")
	public void setSelectedProjects(Collection selectedProjects){
		this.addProperty("selected projects", selectedProjects);
	}
	
	@Override
	public String getTitle() {
		return "SharedResources"; //$NON-NLS-1$
	}

	public void loadPropertiesFromFile(String settingsFile) {
	}

	public void loadPropertiesFromFile(File file) {
	}
	
	/**
	 * 
	 * @return The selected Projects.
	 */
	@SuppressWarnings("rawtypes")
	public List<EZSourceProjectInputType> getSelectedProjects() {
		return (List) this.getProperty("selected projects");
	}
	
	/**
	 * Sets the Projects that the user doesn't have access to
	 * @param notAccessibleProjects
	 */
	public void setNotAccessibleProjects(Collection<String> notAccessibleProjects){
		addProperty("not accessible projects", notAccessibleProjects);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ProjectApplicationInput> getSelectedApplications() {
		return (List<ProjectApplicationInput>) getProperty("selected applications for shared resources");
	}

	public void setSelectedApplications(List<ProjectApplicationInput> selectedApplications) {
		addProperty("selected applications for shared resources", selectedApplications);
	}

	@SuppressWarnings("unchecked")
	public Set<String> getNotAccessibleApplications() {
		return (Set<String>) getProperty("not accessible applications for shared resources");
	}

	public void setNotAccessibleApplications(Set<String> notAccessibleApplications) {
		addProperty("not accessible applications for shared resources", notAccessibleApplications);
	}
}
