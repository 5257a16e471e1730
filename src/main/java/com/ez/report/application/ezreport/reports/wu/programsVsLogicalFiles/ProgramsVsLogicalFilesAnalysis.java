/*
 * Sets up the programs-versus-logical-files report analysis: a wizard with one program-selection
 * page whose entries come from a ProgramsCollector, the analysis type that identifies this report,
 * and the job that runs it. getJob creates the job only when the job field is still null, then on
 * every call copies the current params into it and binds it back to this analysis.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsLogicalFiles;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * The ProgramsVsLogicalFilesAnalysis object
 */
public class ProgramsVsLogicalFilesAnalysis extends WUAbstractAnalysis
{
    /**
     * The copyright notice
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

    public ProgramsVsLogicalFilesAnalysis()
    {
        // With no model given, the analysis is built with a null report model.
        this(null);
    }

    public ProgramsVsLogicalFilesAnalysis(AbstractReport model)
    {
        super(model);
    }

    @SuppressWarnings("boxing")
    @Override
    public PrepareReportWizard getWizard()
    {
        // initialize wizard
        PrepareReportWizard wizard = new PrepareReportWizard();
        String wizzardTitle = Messages.getString(ProgramsVsLogicalFilesAnalysis.class, "wizzard.title"); 
        wizard.setWindowTitle(wizzardTitle);
        
        // create page for selection of resources
        GenericSelectInputPage4Report<ProgramInput> selectProgramsPage;
        selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page", true);
        // The collector supplies the program entries that the page offers for selection.
        ProgramsCollector pc = new ProgramsCollector();
        selectProgramsPage.setResourcesCollector(pc);
        
        // set pages into the wizard
        wizard.addPage(selectProgramsPage);
        
        return wizard;
    }
    
    /**
     * @return the {@link AnalysisType} for this analysis
     */
    @Override
    protected AnalysisType getAnalysisType()
    {
        return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_LOGICAL_FILES_ANALYSIS;
    }
    
    /**
     * 
     * @param id the creator JOB's id
     * @return the {@link ProgramsVsLogicalFilesJob} instance that will run this analysis
     */
    @Override
    protected AbstractAnalysisJob getJob(EZEntityID id)
    {
        // A job that was already obtained is reused, so the workspace lookup happens only on the
        // first call.
        if (job == null)
        {
            EZWorkspace wk = EZWorkspace.getInstance();
            // The workspace returns the job registered for this id and the
            // ProgramsVsLogicalFilesJob class; it is cast so that report parameters can be set on
            // it below.
            job = (EZReportJob) wk.getJob(id, ProgramsVsLogicalFilesJob.class);
        }
        
        ((EZReportJob)job).setParameters(params);
        // Parameters and the analysis are set again even on a reused job, so later changes to
        // params reach it.
        job.setAnalysis(this);
        
        return job;
    }
}
