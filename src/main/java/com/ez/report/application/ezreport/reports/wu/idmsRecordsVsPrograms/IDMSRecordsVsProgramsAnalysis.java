/*
 * Builds the wizard and the job for a report that pairs IDMS subschema records with the programs
 * whose statements refer to them. getWizard adds one selection page, filled by a collector that
 * runs a SQL query over statement references. Once the user has chosen, completeSelectedPrograms
 * swaps the wizard's GUI items for their non-GUI IDMSInput objects and stores the set of selected
 * names in the context. getJob caches one job per instance and refreshes its parameters and
 * analysis link on every call.
 */
package com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.ezreport.reports.wu.idmsUtils.IDMSCollector;
import com.ez.report.application.ezreport.reports.wu.idmsUtils.IDMSInput;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IDMSRecordsVsProgramsAnalysis extends WUAbstractAnalysis {
    /*
     * must set this flag to true to filter the objects in right
     * GenericSelectInputPage4Report according to wizard inputs
     */
    protected boolean filterWizardInputs = true;

    /**
     * Passes a null model to the other constructor.
     */
    public IDMSRecordsVsProgramsAnalysis() {
        this(null);
    }

    public IDMSRecordsVsProgramsAnalysis(AbstractReport model) {
        super(model);
    }

    @Override
    public PrepareReportWizard getWizard() {
        // first get the wizard to customize
        PrepareReportWizard wizard = new PrepareReportWizard();
        // set the wizzard names
        String wizardName = Messages.getString(getClass(), "wizzard.title");
        wizard.setWindowTitle(wizardName);
        // add special pages here
        GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<>("programs page",
                this.filterWizardInputs, false, true);
        // The left group lists the records on offer and the right group lists the records already
        // chosen; both labels come from this class's message bundle.
        selectProgramsPage.setLeftGroupLabel(Messages.getString(getClass(), "av.objectType.records"));
        selectProgramsPage.setRightGroupLabel(Messages.getString(getClass(), "sel.objectType.records"));
        // The page offers only the rows that the collector's query returns, so changing the query
        // changes what the user can pick.
        selectProgramsPage.setResourcesCollector(getCollector4Wizard());
        wizard.addPage(selectProgramsPage);

        return wizard;
    }

    /**
     * @return the collector listing the IDMS records offered by the wizard
     */
    protected ResourcesCollector getCollector4Wizard() {
        StringBuilder filesQuery = new StringBuilder();

        // DISTINCT acts on the record name and program type together, so a record used by programs
        // of two different types appears as two rows.
        filesQuery.append("SELECT DISTINCT IdmsSubschemaRecords.RecordName, Programs.ProgramTypeID ");
        filesQuery.append("FROM (((StatementReference INNER JOIN OccurrencesStmt ON StatementReference.OccurID=OccurrencesStmt.OccurID) ");
        filesQuery.append("INNER JOIN Programs ON OccurrencesStmt.ProgID=Programs.ProgramID) ");
        filesQuery.append("INNER JOIN Statements ON StatementReference.StatementType=Statements.StatementType) ");
        filesQuery.append("INNER JOIN IdmsSubschemaRecords ON StatementReference.ResourceID=IdmsSubschemaRecords.ID ");
        // Only references whose ResourceType is 77 are kept, and rows are sorted by record name
        // and then by program type.
        filesQuery.append("WHERE (StatementReference.ResourceType=77 ) ORDER BY IdmsSubschemaRecords.RecordName, Programs.ProgramTypeID");

        IDMSCollector collector = new IDMSCollector();
        collector.setResourcesQuery(filesQuery.toString());

        return collector;
    }

    protected AnalysisType getAnalysisType() {
        return AnalysisType.EZSOURCE_EZREPORT_IDMS_RECORDS_VS_PROGRAMS_ANALYSIS;
    }

    protected AbstractAnalysisJob getJob(EZEntityID analysisID) {
        // The workspace is asked for the job only the first time; later calls keep the cached job.
        if (job == null) {
            EZWorkspace wk = EZWorkspace.getInstance();
            job = (EZReportJob) wk.getJob(analysisID, IDMSRecordsVsProgramsJob.class);
        }
        ((EZReportJob) job).setParameters(params);
        job.setAnalysis(this);
        return job;
    }

    /**
     * retrieve the selected resources information
     * 
     * @param wizard
     *            the wizard used to retrieve the initial selection
     * @throws Exception
     */
    @Override
    protected void completeSelectedPrograms(PrepareReportWizard wizard) throws Exception {
        // entry in the wizard map for this selection
        List<BaseResourceInput4GUI> old = (List<BaseResourceInput4GUI>) wizard.getList("selected resources");
        // the selected objects data
        List<IDMSInput> sel = (List<IDMSInput>) BaseResourceInput4GUI.extractNonGUIObjects(old);
        // set them back in the wizard under the selected resources key
        wizard.set("selected resources", sel);
        // If extraction gives null, null is still written back under the key above, but no names
        // are added to the context.
        if (sel == null) {
            return;
        }
        // collect the names of the selected records
        Set<String> progNames = new HashSet<String>();
        // The HashSet drops repeated names, so two inputs named "A" give one entry.
        for (IDMSInput ji : sel) {
            progNames.add(ji.getName());
        }
        addContextValue("inputs name string", progNames);

    }
}
