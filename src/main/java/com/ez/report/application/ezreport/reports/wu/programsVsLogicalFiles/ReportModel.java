package com.ez.report.application.ezreport.reports.wu.programsVsLogicalFiles;

import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * This is the properties class for the Programs/LogicalFiles report. The class keeps the input used 
 * for generation and also clones of report setup.
 *
 */
public class ReportModel extends AbstractReport
{
    /**
     * The copyright notice
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

    private static final long serialVersionUID = 1L;
    
    /* (non-Javadoc)
     * @see com.ez.report.application.model.AbstractReport#getTitle()
     */
    public String getTitle()
    {
        return "ProgramsVsLogicalFile";
    }

    /**
     * constructor
     */
    public ReportModel(String project, boolean allResources)
    {
        this.identifier = 102;
        this.projectName = project;
        this.allResources = allResources;
    }

    /* (non-Javadoc)
     * @see com.ez.report.application.model.AbstractReport#loadPropertiesFromFile(java.lang.String)
     */
    public void loadPropertiesFromFile(String settingsFile)
    {
        
    }
    
    /* (non-Javadoc)
     * @see com.ez.report.application.model.AbstractReport#loadPropertiesFromFile(java.io.File)
     */
    public void loadPropertiesFromFile(File f) {
		
	}
}
