/*
 * Analysis for the IDMSX records-vs-programs report. It reuses the IDMS records analysis but
 * reports its own analysis type and runs IDMSXRecordsVsProgramsJob. Two runs count as the same
 * resources when their "selected resources" lists hold equal elements in any order.
 */
package com.ez.report.application.ezreport.reports.wu.idmsxRecordsVsPrograms;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms.IDMSRecordsVsProgramsAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IDMSXRecordsVsProgramsAnalysis extends IDMSRecordsVsProgramsAnalysis {

    /**
    * default constructor - without being attached to a report
    */
    public IDMSXRecordsVsProgramsAnalysis() {
        // A null model leaves the analysis unattached to any report.
        this(null);
    }

    public IDMSXRecordsVsProgramsAnalysis(AbstractReport model) {
        super(model);
    }

    @Override
    protected AnalysisType getAnalysisType() {
        return AnalysisType.EZSOURCE_EZREPORT_IDMSX_RECORDS_VS_PROGRAMS_ANALYSIS;
    }

    @Override
    protected AbstractAnalysisJob getJob(EZEntityID id) {
        // The job is fetched from the workspace only once and then cached in the job field.
        if (job == null) {
            final EZWorkspace wk = EZWorkspace.getInstance();
            job = (EZReportJob) wk.getJob(id, IDMSXRecordsVsProgramsJob.class);

        }
        ((EZReportJob) job).setParameters(params);
        job.setAnalysis(this);
        return job;
    }

    @Override
    protected boolean resourcesEquals(Map<String, Object> params1, Map<String, Object> params2) {
        boolean ret = false;

        List lst1 = (List) params1.get("selected resources");
        List lst2 = (List) params2.get("selected resources");
        if (lst1 != null) {
            // Both lists are sorted in place, which changes the order stored in the caller's maps,
            // so that element order does not affect the comparison.
            Collections.sort(lst1);
        }
        if (lst2 != null) {
            Collections.sort(lst2);
        }
        if (lst1 != null) {
            ret = lst1.equals(lst2);
        } else {
            // A missing list equals only another missing list.
            ret = (lst2 == null);
        }

        return ret;
    }

}
