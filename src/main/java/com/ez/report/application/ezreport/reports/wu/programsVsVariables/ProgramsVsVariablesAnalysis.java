/*
 * Sets up the programs-versus-variables report analysis. getWizard builds a wizard that asks for
 * programs unless params already holds "selected resources", and then asks for search patterns.
 * getJob fetches a ProgramsVsVariablesJob from the workspace once, then passes it the current
 * params and this analysis on every call. parametersEquals adds a case-insensitive,
 * order-sensitive check of the "pattern list" entry to the inherited parameter comparison.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsVariables;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.mainframe.reports.gui.wizard.PatternSearchPage;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProgramsVsVariablesAnalysis extends WUAbstractAnalysis {

    // all available source programs for a repository
    private final static String AVAILABLE_PROGRAMS_QUERY =
        Utils.PRGS_OCCUR_IN_QUERY.replace("MARKER", " 1, 2, 3, 8, 10, 11, 19 "); //$NON-NLS-1$ //$NON-NLS-2$

    // for a certain source program set (selected by app) get <name, type, app, ProgramID>
    @Deprecated
    private final static String AVAILABLE_PROGRAMS_IN_APPS_QUERY = "SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) INNER JOIN (Applications INNER JOIN AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID) ON Components.ComponentID = AppToComponents.ComponentID WHERE (((Components.ResourceType)=5)) and (Programs.OccurID <> 0) and (Applications.ApplicationID IN (select * from  #numeric_param_temp)) and Programs.ProgramTypeID in (1, 2, 3, 8, 10, 11, 19) ORDER BY Programs.ProgramName;"; //$NON-NLS-1$

    /**
     * constructor
     */
    public ProgramsVsVariablesAnalysis() {
        this(null);
    }

    public ProgramsVsVariablesAnalysis(AbstractReport model) {
        super(model);
    }

    /**
     * get the report wizzard
     */
    public PrepareReportWizard getWizard() {
        PrepareReportWizard wizard = new PrepareReportWizard();
        String wizardName = Messages.getString(ProgramsVsVariablesAnalysis.class, "wizzard.title");
        wizard.setWindowTitle(wizardName);

        // create different wizard pages
        GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = null;

        // The program page is shown only when no selection came in with params; otherwise the
        // given selection goes straight into the wizard, and selectProgramsPage stays null.
        if (params == null || params.get("selected resources") == null) {
            // obj selection window
            selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page", true, false, true); //$NON-NLS-1$

            // The collector gets two queries, one for every program in the repository and one for
            // the programs of chosen applications.
            ProgramsCollector pc = new ProgramsCollector();
            pc.setProgramsQuery(AVAILABLE_PROGRAMS_QUERY);
            pc.setProgramsForAppQuery(AVAILABLE_PROGRAMS_IN_APPS_QUERY);
            selectProgramsPage.setResourcesCollector(pc);

            wizard.addPage(selectProgramsPage);
        }
        else {
            wizard.set("selected resources", params.get("selected resources")); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // pattern list window
        PatternSearchPage patternSearchPage = new PatternSearchPage("pattern search page"); //$NON-NLS-1$
        wizard.addPage(patternSearchPage);
        // Gets null as its previous page when the program page was skipped.
        patternSearchPage.setPreviousPage(selectProgramsPage);

        return wizard;
    }

    @Override
    protected AnalysisType getAnalysisType() {
        return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_VARIABLES_ANALYSIS;
    }

    @Override
    protected AbstractAnalysisJob getJob(EZEntityID id) {
        // The job is looked up by entity id and job class only the first time. Params and the
        // analysis back-reference are set again on every call, so a reused job sees the latest
        // params map.
        if (job == null) {
            EZWorkspace wk = EZWorkspace.getInstance();
            job = (EZReportJob) wk.getJob(id, ProgramsVsVariablesJob.class);
        }
        ((EZReportJob) job).setParameters(params);
        job.setAnalysis(this);
        return job;
    }

    @Override
    protected boolean checkInputs(List inputs) {
        // Accepts every input list unchanged.
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean parametersEquals(Map<String, Object> params1, Map<String, Object> params2) {
        boolean ret = super.parametersEquals(params1, params2);

        // Pattern lists are compared only when the inherited check already matched. Two missing
        // lists are equal, and one missing list is not: null against ["A*"] gives false.
        if (ret) {
            List<String> lst1 = (List<String>) params1.get("pattern list"); //$NON-NLS-1$
            List<String> lst2 = (List<String>) params2.get("pattern list"); //$NON-NLS-1$
            if (lst1 != null) {
                ret = lst2 != null && equalsIgnoreCase(lst1, lst2);
            }
            else {
                ret = (lst2 == null);
            }
        }
        return ret;
    }

    private boolean equalsIgnoreCase(List<String> list1, List<String> list2) {
        boolean ret = true;
        // Comparing sizes first means iterator2 always has an element whenever iterator1 does.
        // Elements are matched in order, ignoring case, so ["A*", "b"] equals ["a*", "B"], but
        // ["a", "b"] does not equal ["b", "a"].
        if (list1.size() != list2.size()) {
            return false;
        }
        Iterator<String> iterator1 = list1.iterator();
        Iterator<String> iterator2 = list2.iterator();

        while (iterator1.hasNext()) {
            String item1 = iterator1.next();
            String item2 = iterator2.next();
            if (!item1.equalsIgnoreCase(item2)) {
                ret = false;
                break;
            }
        }
        return ret;
    }
}
