/*
 * Registers the programs-vs-DBI report as an analysis by supplying the input wizard, the job that
 * runs the report and the analysis type constant. The wizard has a single page whose program list
 * is filled by a ProgramsCollector limited by a query built from a shared template. getJob keeps
 * one job per analysis object, refreshes its parameters on every call and links the job back to
 * this analysis.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDBI;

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
 * EZReport for Programs to DBI tables.
 */

@SuppressWarnings("restriction")
public class ProgramsVsDBIAnalysis extends WUAbstractAnalysis {
    
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" + "5737-B16\n" + "\u00a9 Copyright Examplesoft Ltd. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n"; //$NON-NLS-1$

    // query used to select available programs
    public final static String AVAILABLE_COBOL_PROGRAMS_QUERY = Utils.PRGS_OCCUR_IN_QUERY.replace("MARKER", " 1 ");
    

    /**
     * Builds the analysis without a report model, handing null to the superclass.
     */
    public ProgramsVsDBIAnalysis() {
        super(null);
    }

    /**
     * Constructor.
     * 
     * @param report
     *            - model for a specific report
     */
    public ProgramsVsDBIAnalysis(AbstractReport report) {
        super(report);
    }

    /**
     * Obtains wizard object that will load necessary wizard pages.
     * 
     * @return PrepareReportWizard
     */
    @Override
    protected PrepareReportWizard getWizard() {
        PrepareReportWizard wizard = new PrepareReportWizard();
        String wizardName = Messages.getString(ProgramsVsDBIAnalysis.class, "wizzard.title");
        wizard.setWindowTitle(wizardName);
 
        GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page", true);
        ProgramsCollector pc = new ProgramsCollector();
        // The selectable programs come from PRGS_OCCUR_IN_QUERY with its MARKER token replaced,
        // set on the collector before the page uses it.
        pc.setProgramsQuery(AVAILABLE_COBOL_PROGRAMS_QUERY);
        selectProgramsPage.setResourcesCollector((ResourcesCollector) pc);
        
        wizard.addPage(selectProgramsPage);
        
        return wizard;
    }

    /**
     * Fetches the job from the workspace only on the first call and caches it in the inherited job
     * field. Later calls reuse it but still copy the current params onto it and reattach this
     * analysis, so the job always runs with the latest inputs. The cast needs the workspace to
     * return an EZReportJob, which ProgramsVsDBIJob extends.
     */
    @Override
    protected AbstractAnalysisJob getJob(EZEntityID id) {
        if (job == null) {
            EZWorkspace wk = EZWorkspace.getInstance();
            job = wk.getJob(id, ProgramsVsDBIJob.class);
        }
        ((EZReportJob) job).setParameters(params);

        job.setAnalysis(this);
        return job;
    }

    /**
     * Identifies this analysis to the framework by a fixed constant.
     */
    @Override
    protected AnalysisType getAnalysisType() {   
        return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_DBI_ANALYSIS;
    }

   
}
