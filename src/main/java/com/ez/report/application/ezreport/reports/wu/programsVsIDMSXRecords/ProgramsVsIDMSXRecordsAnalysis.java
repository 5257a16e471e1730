/*
 * Analysis that reuses the programs-versus-IDMS-records analysis and changes only its analysis
 * type and the job it runs. getJob fetches a ProgramsVsIDMSXRecordsJob from the workspace
 * singleton on the first call and keeps it in the inherited job field. Every call then pushes the
 * current params into the job and binds the job back to this analysis, so a reused job sees the
 * latest parameters.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSXRecords;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords.ProgramsVsIDMSRecordsAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

public class ProgramsVsIDMSXRecordsAnalysis extends ProgramsVsIDMSRecordsAnalysis
{
    /**
     * Constructor.
     */
    public ProgramsVsIDMSXRecordsAnalysis()
    {
        // Without a report model, the parent receives null.
        this(null);
    }

    /**
     * Constructor.
     * 
     * @param aReport model
     */
    public ProgramsVsIDMSXRecordsAnalysis(AbstractReport aReport)
    {
        super(aReport);
    }

    @Override
    protected AnalysisType getAnalysisType()
    {
        return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_IDMSX_RECORDS_ANALYSIS;
    }


    @Override
    protected AbstractAnalysisJob getJob(final EZEntityID sourceID)
    {
        if (job == null)
        {
            final EZWorkspace space = EZWorkspace.getInstance();
            job = (EZReportJob) space.getJob(sourceID, ProgramsVsIDMSXRecordsJob.class);
        }

        ((EZReportJob) job).setParameters(params);
        job.setAnalysis(this);

        return job;
    }
}
