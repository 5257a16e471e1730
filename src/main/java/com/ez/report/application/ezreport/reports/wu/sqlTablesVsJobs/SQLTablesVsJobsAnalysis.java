/*
 * Drives the SQL tables vs jobs analysis: getWizard builds a one-page wizard whose selection list
 * is filled by SqlTablesCollector, completeSelectedPrograms turns the items picked there into a
 * set of names stored as a context value, and getJob hands out the workspace job registered for
 * SQLTablesVsJclJob. The job is looked up once and cached in the inherited job field, but the
 * parameters and the back-reference to this analysis are re-applied on every getJob call, so later
 * parameter changes still reach the cached job.
 */
package com.ez.report.application.ezreport.reports.wu.sqlTablesVsJobs;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.SqlTablesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is responsible with analysis for the SQL tables vs jobs report.
 */
public class SQLTablesVsJobsAnalysis extends WUAbstractAnalysis {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n© Copyright Examplesoft Corp. 2003, 2016."
            + "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
            + "\nrestricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";

    /**
     * The no-argument form passes a null model to the other constructor.
     */
    public SQLTablesVsJobsAnalysis() {
        this(null);
    }

    public SQLTablesVsJobsAnalysis(AbstractReport model) {
        super(model);
    }

    @Override
    public PrepareReportWizard getWizard() {
        PrepareReportWizard wizard = new PrepareReportWizard();
        String wizardName = Messages.getString(SQLTablesVsJobsAnalysis.class, "wizzard.title"); //$NON-NLS-1$
        wizard.setWindowTitle(wizardName);

        GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page"); //$NON-NLS-1$
        selectProgramsPage.setLeftGroupLabel(Messages.getString(SQLTablesVsJobsAnalysis.class, "av.objectType.SQLTables")); //$NON-NLS-1$
        selectProgramsPage.setRightGroupLabel(Messages.getString(SQLTablesVsJobsAnalysis.class, "sel.objectType.SQLTables")); //$NON-NLS-1$
        // SqlTablesCollector fills the available list, so this page offers SQL tables even though
        // its variable name says programs.
        selectProgramsPage.setResourcesCollector(new SqlTablesCollector());

        wizard.addPage(selectProgramsPage);

        return wizard;
    }

    protected AnalysisType getAnalysisType() {
        return AnalysisType.EZSOURCE_EZREPORT_SQLTABLES_VS_JOBS_ANALYSIS;
    }

    protected AbstractAnalysisJob getJob(EZEntityID id) {
        if (job == null) {
            EZWorkspace wk = EZWorkspace.getInstance();
            // Only the first call on an instance does the workspace lookup, and the cast requires
            // the returned job to be an EZReportJob.
            job = (EZReportJob) wk.getJob(id, SQLTablesVsJclJob.class);
        }
        ((EZReportJob) job).setParameters(params);
        job.setAnalysis(this);
        return job;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void completeSelectedPrograms(PrepareReportWizard wizard) {
        Collection<ProgramInputNoGUI> sel = (Collection<ProgramInputNoGUI>) wizard.getList("selected resources"); //$NON-NLS-1$
        // Without a selection list the method returns early and no context value is added.
        if (null == sel) {
            return;
        }

        // A set collapses duplicates, so two selected items with the same name produce a single
        // entry in the context value.
        Set<String> inputNames = new HashSet<String>();
        for (ProgramInputNoGUI pi : sel) {
            inputNames.add(pi.getName());
        }
        addContextValue("inputs name string", inputNames); //$NON-NLS-1$
    }
}
