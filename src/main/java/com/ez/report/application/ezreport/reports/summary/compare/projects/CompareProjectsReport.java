package com.ez.report.application.ezreport.reports.summary.compare.projects;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * Report Model for projects comparison
 *
 */
public class CompareProjectsReport extends AbstractReport
{

	/** Copyright */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"\u00A9 Copyright Examplesoft 2003, 2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Examplesoft.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;
	/**
	 * Only the second project is stored here. The first goes in the inherited projectName.
	 */
	private String secondProject;

	/**
	 * Constructor
	 * @param firstProject primary project name
	 * @param secondProject second project name
	 */
	public CompareProjectsReport( String firstProject, String secondProject )
	{
		super();
		// Every instance gets the same identifier.
		identifier = 201;
		projectName = firstProject;
		this.secondProject = secondProject;
	}

	/**
	 * @return the second project
	 */
	public String getSecondProject()
	{
		return secondProject;
	}

	/**
	 * @return the first project
	 */
	public String getFirstProject()
	{
		return projectName;
	}

	/**
	 * Settings are ignored in both overloads, so the model holds only the two project names.
	 */
	@Override
	public void loadPropertiesFromFile(String settingsFile) {
		//no settings for compare projects!
	}

	@Override
	public void loadPropertiesFromFile(File file) {
		//no settings for compare projects!
	}

	@Override
	public String getTitle() {
		// A fixed title, not looked up through Messages.
		return "CompareProjectsReport"; //$NON-NLS-1$
	}
}
