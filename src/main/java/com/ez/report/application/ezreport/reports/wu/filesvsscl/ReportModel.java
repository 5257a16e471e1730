/*
 * Specializes SclVsFilesReportModel for the FilesVsSCL report by giving the superclass a fixed
 * number together with the caller's project name and selection flag, and by supplying its own
 * title.
 */
package com.ez.report.application.ezreport.reports.wu.filesvsscl;

/**
 * model for report filesVsScl
 * 
 */
public class ReportModel extends SclVsFilesReportModel {

    /** report copyright */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

    private static final long serialVersionUID = 1L;

    /**
     * constructor
     * 
     * @param projectName
     *            p
     * @param selectionFlag
     *            f
     */
    public ReportModel(final String projectName, final boolean selectionFlag) {
        // The fixed 125 always goes first, followed unchanged by both caller arguments.
        super(125, projectName, selectionFlag);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle() {
        // The NON-NLS marker keeps this literal out of string externalization.
        return "FilesVsSCL"; //$NON-NLS-1$
    }

}
