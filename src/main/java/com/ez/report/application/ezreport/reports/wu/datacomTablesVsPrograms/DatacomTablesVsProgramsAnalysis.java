/*
 * Sets up the Datacom tables report analysis by building a one-page wizard for picking table
 * names, naming its analysis type, and supplying the job that runs it. getJob caches the job in
 * the inherited job field after the first workspace lookup. Every call to getJob pushes the
 * current params into that job and binds it back to this analysis, so params must be set before
 * getJob is called.
 */
package com.ez.report.application.ezreport.reports.wu.datacomTablesVsPrograms;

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

public class DatacomTablesVsProgramsAnalysis extends WUAbstractAnalysis { 

    public static final String COPYRIGHT = 
        	"\n\nLicensed Materials - Property of Example Corp" +
        	"\n5737-B16" +
        	"\n© Copyright Example Corp. 2003, 2016." +
        	"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
        	"\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    
    public DatacomTablesVsProgramsAnalysis() {
        // Passes a null report model up to the superclass constructor.
        this(null);
    }

    public DatacomTablesVsProgramsAnalysis(AbstractReport model){
        super(model);
    }

    @Override
    public PrepareReportWizard getWizard() {
        PrepareReportWizard wizard = new PrepareReportWizard();
        String wizardName = Messages.getString(DatacomTablesVsProgramsAnalysis.class, "wizzard.title");
        wizard.setWindowTitle(wizardName);
        GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page");
        selectProgramsPage.setLeftGroupLabel(Messages.getString(DatacomTablesVsProgramsAnalysis.class, "av.objectType.DatacomTables"));
        selectProgramsPage.setRightGroupLabel(Messages.getString(DatacomTablesVsProgramsAnalysis.class, "sel.objectType.DatacomTables"));
        // The same table-name query, ordered by TableName, is given to both collector queries, so
        // both lists the collector builds come from one source.
        String datacomTablesQuery = "select TableName FROM DatacomTables ORDER BY TableName";
        ProgramsCollector pc = new ProgramsCollector();
        pc.setProgramsQuery(datacomTablesQuery);
        pc.setProgramsForAppQuery(datacomTablesQuery);
        selectProgramsPage.setResourcesCollector(pc);
        wizard.addPage(selectProgramsPage);
        return wizard;
    }

    @Override
    protected AnalysisType getAnalysisType() {
        return AnalysisType.EZSOURCE_EZREPORT_DATACOM_TABLES_VS_PROGRAMS_ANALYSIS;
    }

    @Override
    protected AbstractAnalysisJob getJob(EZEntityID id){
        // The workspace lookup happens only once; later calls reuse the cached job and only the
        // cast type EZReportJob is assumed.
        if(job == null){
            EZWorkspace wk = EZWorkspace.getInstance();
            job = (EZReportJob)wk.getJob(id, DatacomTablesVsProgramsJob.class);
        }
		((EZReportJob)job).setParameters(params);
		// Parameters and the analysis link are applied on every call, even when the job was
		// cached, so a reused job always sees the latest params.
		job.setAnalysis(this);

        return job;
    }

}
