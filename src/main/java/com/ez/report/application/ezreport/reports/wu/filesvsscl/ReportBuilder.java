package com.ez.report.application.ezreport.reports.wu.filesvsscl;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.filesVsPrograms.FilesVSProgramsReportBuilder;
import com.ez.report.application.model.AbstractReport;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * builder for report filesVsScl
 * 
 */
public class ReportBuilder extends FilesVSProgramsReportBuilder {

    /** report copyright */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

    /** the name of stored procedure used to construct the report */
    private static final String EZREP_PHYSICALNAME_VS_SCL = "EZReports_FilesPhysicalNameVsSCL";

    /**
     * the name of stored procedure used to construct the report in case of
     * selection
     */
    private static final String EZREP_PHYSICALNAME_VS_SCL_SEL = "EZReports_FilesPhysicalNameVsSCL_Selective";

    /** the name of stored procedure for report filesVsScl with UCM DB */
    private static final String EZREP_PHYSICALNAME_VS_SCL_UCMDB = "EZReports_FilesPhysicalNameVsSCL_UCMDB";

    /**
     * the name of stored procedure for selective resources in case of UCM DB
     */
    private static final String EZREP_PHYSICALNAME_VS_SCL_SEL_UCMDB = "EZReports_FilesPhysicalNameVsSCL_Selective_UCMDB";

    /**
     * constructor
     * 
     * @param reportName
     *            this builder report name
     * @param settings
     *            the settings location
     */
    public ReportBuilder(final String reportName, final String settings) {
        super(reportName, settings);
    }

    /**
     * retrieve the name of stored procedure used to construct the report
     */
    @Override
    protected String getProcedure() {
        String procName = null;
        // check if UCM DB must be considered
        if (report.getSelectedApplications() != null && !report.getSelectedApplications().isEmpty()) {
            procName = EZREP_PHYSICALNAME_VS_SCL_UCMDB;
        } else {
            procName = EZREP_PHYSICALNAME_VS_SCL;
        }
        return procName;
    }

    /**
     * retrieve the name of stored procedure used to construct the report for
     * selection
     */
    @Override
    protected String getSelectiveProcedure() {
        String procName = null;
        // check if UCM DB must be considered
        if (report.getSelectedApplications() != null && !report.getSelectedApplications().isEmpty()) {
            procName = EZREP_PHYSICALNAME_VS_SCL_SEL_UCMDB;
        } else {
            procName = EZREP_PHYSICALNAME_VS_SCL_SEL;
        }
        return procName;
    }

    /**
     * retrieve the report model
     * 
     * @return the report model
     */
    @Override
    public AbstractReport getReportModel() {
        if (report == null) {
            report = new ReportModel(project, getSelectionFlagFromInputs());

            Collection<ProgramInputNoGUI> pii = (Collection<ProgramInputNoGUI>) inputs.get("selected resources");
            report.setInput(pii);

            final Object selectedApps = inputs.get("selected applications");
            report.addProperty("filtered by app", selectedApps != null);
            report.addProperty("selected app", selectedApps);
            if (selectedApps != null) {
                Collection<String> selectedAppsNames = (Collection<String>) inputs.get("selected applications names");
                Iterator<ProgramInputNoGUI> it = pii.iterator();
                while (it.hasNext()) {
                    ProgramInputNoGUI pi = it.next();
                    pi.setApplicationsName((Set<String>) selectedAppsNames);
                }

            }

            addAppendixProperties(report);

            setOwnerInfos(inputs);
        }
        return report;
    }

    /**
     * put the externalized parameter bundle
     * 
     * @param params
     *            the params map to update
     */
    @Override
    protected void putExternalizedParameters(Map params) {
        super.putExternalizedParameters(params);

        String externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized);
    }

    @Override
    protected void writeCSVHeader(final CSVWriter csv) {
        if (csv != null) {
            super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
            csv.write(new String[] { Messages.getString(getClass(), "csv.header.file"),
                    Messages.getString(getClass(), "csv.header.program"), Messages.getString(getClass(), "csv.header.statement"),
                    Messages.getString(getClass(), "csv.header.occurrences") });
        }
    }
}
