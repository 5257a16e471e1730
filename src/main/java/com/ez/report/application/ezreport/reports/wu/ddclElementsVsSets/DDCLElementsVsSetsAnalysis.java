/*
 * Sets up the where-used analysis of DDCL elements against sets by reusing the
 * programs-versus-IDMS-sets analysis and replacing its element-specific parts. The wizard lists
 * the resources returned by inputsQuery through a DDCL element collector. getAnalysisType gives
 * this analysis its own type. getJob obtains a DDCLElementsVsSetsJob from the workspace once, then
 * on every call pushes the current params and this analysis into it, so parameters changed after
 * the first call still reach the job.
 */
package com.ez.report.application.ezreport.reports.wu.ddclElementsVsSets;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets.ProgramsVsIDMSSetsAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.DDCLElementCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Controller of EZReport for WU:<br>
 * - DDCL Elements vs Sets<br>
 * 
 * <p><b>Title:</b> DDCL Elements vs Sets Analysis<br>
 */
public class DDCLElementsVsSetsAnalysis extends ProgramsVsIDMSSetsAnalysis {

    // global DDCL elements of types 11 and 16, offered as resources in the wizard
    final static String inputsQuery =
        "select DDCLElement.id, DDCLElement.Name, DDCLElement.DdsTypeId" +
            " from DDCLElement join DDCLDdsType on DDCLElement.DdsTypeId=DDCLDdsType.id"
            + " where DDCLElement.isLocal='false' and DDCLElement.DdsTypeId in (11,16)" +
            " order by DDCLElement.Name, DDCLElement.DdsTypeId";

    /** Default constructor */
    public DDCLElementsVsSetsAnalysis() {
        // Delegates with a null model, which the superclass constructor receives unchanged.
        this(null);
    }

    /**
     * Constructor from input model file.
     * 
     * @param model <code>Report</code> instance
     */
    public DDCLElementsVsSetsAnalysis(AbstractReport model) {
        super(model);
        // These assignments run after super(model), so they replace whatever values the superclass
        // constructor gave these fields.
        wizObjType = Messages.getString(DDCLElementsVsSetsAnalysis.class, "wizard.object.type");
        considerUcmdb = false;
    }

    @Override
    protected ResourcesCollector getCollector4Wizard() {
        DDCLElementCollector pc = new DDCLElementCollector();
        // The collector lists the rows of inputsQuery: the id, name and type id of each non-local
        // element, sorted by name and then by type id.
        pc.setResourcesQuery(inputsQuery);
        return pc;
    }

    @Override
    protected AnalysisType getAnalysisType() {
        return AnalysisType.EZSOURCE_EZREPORT_DDCL_ELEMENTS_VS_SETS_ANALYSIS;
    }

    @Override
    protected AbstractAnalysisJob getJob(EZEntityID id) {
        // The job is looked up only once per analysis instance, and later calls reuse it; the
        // parameters and the back-reference are set again on every call.
        if (job == null) {
            EZWorkspace wk = EZWorkspace.getInstance();
            job = (EZReportJob) wk.getJob(id, DDCLElementsVsSetsJob.class);
        }
        ((EZReportJob) this.job).setParameters(this.params);
        this.job.setAnalysis(this);

        return this.job;
    }

}
