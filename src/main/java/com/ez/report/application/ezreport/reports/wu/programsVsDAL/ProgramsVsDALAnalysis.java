/*
 * Defines the programs-versus-DAL analysis. getWizard builds a one-page wizard whose program list
 * is limited to AVAILABLE_COBOL_PROGRAMS_QUERY, and getJob supplies the workspace job that runs
 * the report with the current params. getAnalysisType tags the analysis with its enum constant.
 * The analysis instance is bound to its job again on every getJob call.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDAL;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Programs vs DAL Analysis class
 * 
 */
public class ProgramsVsDALAnalysis extends WUAbstractAnalysis
{
    // Queries
    public final static String AVAILABLE_COBOL_PROGRAMS_QUERY = Utils.PRGS_OCCUR_IN_QUERY.replace("MARKER", " 1 ");

    /**
     * Constructor
     */
    public ProgramsVsDALAnalysis()
    {
        this(null);
    }

    public ProgramsVsDALAnalysis(AbstractReport model)
    {
        super(model);
    }

    @Override
    @SuppressWarnings("unchecked")
    public PrepareReportWizard getWizard()
    {
        PrepareReportWizard wizard = new PrepareReportWizard();
        // The window title comes from this class's localized messages under the key wizzard.title.
        String wizardName = Messages.getString(ProgramsVsDALAnalysis.class, "wizzard.title");
        wizard.setWindowTitle(wizardName);

        // The collector is given the query before it is attached to the page, so the page lists
        // only the programs that query returns.
        GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page", true);
        ProgramsCollector pc = new ProgramsCollector();
        pc.setProgramsQuery(AVAILABLE_COBOL_PROGRAMS_QUERY);
        selectProgramsPage.setResourcesCollector((ResourcesCollector) pc);
        wizard.addPage(selectProgramsPage);

        return wizard;
    }

    /*
     * Create the job and return it
     */
    protected AbstractAnalysisJob getJob(EZEntityID id)
    {
        // create the job only once
        if (job == null)
        {
            // The job is looked up once and cached in job. Later calls skip the lookup but still
            // refresh params and the analysis link below, so the parameters from the last call
            // win.
            EZWorkspace wk = EZWorkspace.getInstance();
            // create the job
            job = (EZReportJob) (Object) wk.getJob(id, ProgramsVsDALJob.class);
        }
        // put the parameters
        ((EZReportJob) job).setParameters(params);
        // the analysis will be this
        job.setAnalysis(this);

        return job;
    }

    protected AnalysisType getAnalysisType()
    {
        return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_DAL_ANALYSIS;
    }
}
