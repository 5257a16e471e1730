package com.ez.report.application.ezreport.reports.wu.programsVsStringLiterals;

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

/**
 * <p>
 * The purpose of Program vs Literals analysis report is to display the
 * string literals used in the Programs specified by the user, or in all the
 * Programs that are in the Applications that the user specified.
 * </p>
 */
public class ProgramsVsStringLiteralsAnalysis extends WUAbstractAnalysis {
    /** license. */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Vendor\n5737-B16\n\u00a9 Copyright Acme Vendor Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Vendor Ltd.\n\n";

    /**
     * Programs of the supported program types.
     */
    private static final String AVAILABLE_PROGRAMS_QUERY = Utils.PRGS_OCCUR_IN_QUERY
            .replace("MARKER", " 1, 2, 3, 10, 11, 19 ");

    /** Programs belonging to Application(s). */
    @Deprecated
    private static final String AVAILABLE_PROGRAMS_IN_APPS_QUERY =

    "SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID "
            + "FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) "
            + "INNER JOIN (Applications INNER JOIN AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID) "
            + "ON Components.ComponentID = AppToComponents.ComponentID "
            + "WHERE (((Components.ResourceType)=5)) "
            + "and (Programs.OccurID <> 0)"
            + " and (Applications.ApplicationID IN (select * from  #numeric_param_temp)) "
            + "and Programs.ProgramTypeID in (1,2, 3,10,11,19) "
            + "ORDER BY Programs.ProgramName;";

    /**
     * Default constructor.
     */
    public ProgramsVsStringLiteralsAnalysis() {
        this(null);
    }

    /**
     * Constructor.
     * 
     * @param model performed analysis
     */
    public ProgramsVsStringLiteralsAnalysis(AbstractReport model) {
        super(model);
    }

    /** {@inheritDoc} */
    @Override
    public PrepareReportWizard getWizard() {
        final PrepareReportWizard wizard = new PrepareReportWizard();
        final String wizardName = Messages.getString(ProgramsVsStringLiteralsAnalysis.class, "wizzard.title");
        wizard.setWindowTitle(wizardName);

        GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = null;

        if (params == null || params.get("selected resources") == null) {
            // if params == null we are running a query, not loading from file
            // so we need to select programs from available and add a "Find
            // pattern(s).." page
            selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page", true, //$NON-NLS-1$
                    false,
                    true);

            final ProgramsCollector pc = new ProgramsCollector();
            // set queries
            pc.setProgramsQuery(AVAILABLE_PROGRAMS_QUERY);
            pc.setProgramsForAppQuery(ProgramsVsStringLiteralsAnalysis.AVAILABLE_PROGRAMS_IN_APPS_QUERY);

            selectProgramsPage.setResourcesCollector(pc);
            wizard.addPage(selectProgramsPage);
        } else {
            // add params to context - needed when loading from file
            wizard.set("selected resources", params.get("selected resources"));
        }

        // add "Find pattern(s).." page
        final PatternSearchPage patternSearchPage = new PatternSearchPage("pattern search page");
        wizard.addPage(patternSearchPage);
        patternSearchPage.setPreviousPage(selectProgramsPage);

        return wizard;
    }

    /** {@inheritDoc} */
    @Override
    protected AnalysisType getAnalysisType() {
        return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_STRING_LITERALS_ANALYSIS;
    }

    /**
     * Returns the ProgramsVsStringLiteralsJob of this analysis, creating it if
     * needed.
     */
    @Override
    protected AbstractAnalysisJob getJob(EZEntityID id) {
        if (job == null) {
            final EZWorkspace wk = EZWorkspace.getInstance();
            job = (EZReportJob) wk.getJob(id, ProgramsVsStringLiteralsJob.class);
        }
        ((EZReportJob) job).setParameters(params);
        job.setAnalysis(this);
        return job;
    }

    /**
     * Check if inputs are valid.
     * 
     * @return true if ok
     */
    @Override
    protected boolean checkInputs(List inputs) {
        return true;
    }

    /**
     * We have to compare "pattern lists" from parameters ignoring case, so
     * <code>equals()</code> method is modified.
     */
    @Override
    protected boolean parametersEquals(final Map<String, Object> params1, final Map<String, Object> params2) {
        boolean ret = super.parametersEquals(params1, params2);
        if (ret) {
            final List lst1 = (List) params1.get("pattern list");
            final List lst2 = (List) params2.get("pattern list");
            // if only one of the pattern lists is null they are different
            if (lst1 != null) {
                ret = lst2 != null && equalsIgnoreCase(lst1, lst2);
            } else {
                ret = lst2 == null;
            }
        }
        return ret;
    }

    /**
     * Compares two {@link List}s of {@link String}s. The result is
     * <code>true</code> if and only if they have the same size and their
     * elements are equal to each other ignoring case, so a list containing
     * "TEST" is equal to a list containing "test".
     * 
     * @param list1 the first list, not null
     * @param list2 the second list, not null
     * @return <code>true</code> if the {@link List}s are equal, ignoring case;
     *         <code>false</code> otherwise
     */
    private boolean equalsIgnoreCase(List<String> list1, List<String> list2) {
        if (list1.size() != list2.size()) {
            return false;
        }

        final Iterator<String> iterator1 = list1.iterator();
        final Iterator<String> iterator2 = list2.iterator();
        while (iterator1.hasNext()) {
            if (!iterator1.next().equalsIgnoreCase(iterator2.next())) {
                return false;
            }
        }
        return true;
    }
}
