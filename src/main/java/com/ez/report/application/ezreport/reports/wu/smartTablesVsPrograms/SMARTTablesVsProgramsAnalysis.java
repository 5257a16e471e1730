/*
 * Supplies the setup wizard and the report job for the SMART tables versus programs report.
 * getWizard builds one selection page, whose list of available items comes from a
 * ProgramsCollector that runs a single SQL query. getJob keeps the job in the inherited job field
 * and asks the workspace for a SMARTTablesVsProgramsJob only when that field is null. On every
 * call, getJob pushes the current params and this analysis into the job, so a reused job always
 * carries the latest parameters.
 */
package com.ez.report.application.ezreport.reports.wu.smartTablesVsPrograms;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SMART tables vs. programs report analysis.
 */
public class SMARTTablesVsProgramsAnalysis extends WUAbstractAnalysis {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final Logger L = LoggerFactory
            .getLogger(SMARTTablesVsProgramsAnalysis.class);

    /**
     * Constructs an EZReport analysis
     */
    public SMARTTablesVsProgramsAnalysis() {
        // Delegates with a null report model, so the inherited model starts unset.
        this(null);
    }

    public SMARTTablesVsProgramsAnalysis(AbstractReport model) {
        super(model);
    }

    @Override
    public PrepareReportWizard getWizard() {
        PrepareReportWizard wizard = new PrepareReportWizard();
        // The title and both group labels come from this class's message bundle, so the page text
        // changes without code edits.
        String wizardName = Messages.getString(SMARTTablesVsProgramsAnalysis.class,
                "wizzard.title");
        wizard.setWindowTitle(wizardName);

        GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = 
        	new GenericSelectInputPage4Report<ProgramInput>("programs page");

        selectProgramsPage.setLeftGroupLabel(Messages.getString(SMARTTablesVsProgramsAnalysis.class, "av.objectType.SMARTTables"));
        selectProgramsPage.setRightGroupLabel(Messages.getString(SMARTTablesVsProgramsAnalysis.class, "sel.objectType.SMARTTables"));

        // Selects each distinct variable name whose ancestor variable is named TABLES. The inner
        // joins through Occurrences and Paths keep only variables that have an occurrence with a
        // path. Because the WHERE clause tests a column of Variables_1, rows with no ancestor are
        // dropped, so the LEFT OUTER JOIN behaves like an inner join.
        String smartTablesQuery = 
        	"SELECT DISTINCT Variables.VarName "
        	+ "FROM (Variables INNER JOIN        ( Occurrences INNER JOIN  Paths ON "
        	+ "Occurrences.PathID = Paths.PathID)         ON "
        	+ "Variables.OccurID = Occurrences.OccurID )        "
        	+ "LEFT OUTER JOIN Variables Variables_1         ON "
        	+ "Variables.Ancestor = Variables_1.VarID "
        	+ "WHERE (Variables_1.VarName = 'TABLES')";
        
        L.debug("smart tables query: {}", smartTablesQuery);
        
       
       ProgramsCollector pc = new ProgramsCollector();
       // The same query is given for both the project-wide and the per-application mode, so the
       // listed SMART tables do not depend on which mode the collector uses.
       pc.setProgramsQuery(smartTablesQuery);
       pc.setProgramsForAppQuery(smartTablesQuery);
       selectProgramsPage.setResourcesCollector(pc);
       
        wizard.addPage(selectProgramsPage);

        return wizard;
    }

    protected AnalysisType getAnalysisType() {
        return AnalysisType.EZSOURCE_EZREPORT_SMART_TABLES_VS_PROGRAMS_ANALYSIS;
    }

    protected AbstractAnalysisJob getJob(EZEntityID id) {
    	if (job == null) {
            // No current job so create a new one
            EZWorkspace wk = EZWorkspace.getInstance();
            // The workspace creates the job, keyed by the entity id and the job class; the cast
            // requires that job to be an EZReportJob.
            job = (EZReportJob) wk.getJob(id, SMARTTablesVsProgramsJob.class);
        }
        ((EZReportJob) job).setParameters(params);
        job.setAnalysis(this);
        return job;
    }
}
