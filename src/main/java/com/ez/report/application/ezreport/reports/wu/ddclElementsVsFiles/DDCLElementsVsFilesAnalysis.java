/*
 * Sets up the DDCL-elements-versus-files variant of the programs-versus-files analysis. It reuses
 * the parent's flow but supplies its own wizard collector, analysis type and job. The wizard lists
 * its inputs through a DDCLElementCollector fed by inputsQuery. getJob fetches the job from the
 * workspace only while the inherited job field is null, then caches it there. On every call it
 * also pushes the current params and this analysis into the job.
 */
package com.ez.report.application.ezreport.reports.wu.ddclElementsVsFiles;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.programsVsFiles.ProgramsVsFilesAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.DDCLElementCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

public class DDCLElementsVsFilesAnalysis
        extends ProgramsVsFilesAnalysis {

    /**
     * Selects non-local DDCL elements whose type id is one of two listed values. The inner join on
     * DDCLDdsType drops elements with no matching type row, and rows come sorted by name, then by
     * type id.
     */
    final static String inputsQuery = "select DDCLElement.id, DDCLElement.Name, " +
            "DDCLElement.DdsTypeId " +
            "from DDCLElement " +
            "join DDCLDdsType on DDCLElement.DdsTypeId=DDCLDdsType.id " +
            "where DDCLElement.isLocal='false' and DDCLElement.DdsTypeId in (27,28) " +
            "order by DDCLElement.Name, DDCLElement.DdsTypeId";

    public DDCLElementsVsFilesAnalysis() {
        // Delegates to the model constructor with a null model.
        this(null);
    }

    public DDCLElementsVsFilesAnalysis(AbstractReport model) {
        super(model);
        // Clears the inherited considerUcmdb flag for this analysis.
        considerUcmdb = false;
        wizObjType = Messages.getString(DDCLElementsVsFilesAnalysis.class, "wizard.object.type");
    }

    @Override
    protected ResourcesCollector getCollector4Wizard() {
        DDCLElementCollector pc = new DDCLElementCollector();
        pc.setResourcesQuery(inputsQuery);
        return pc;
    }

    /************************************************************************************
     * INHERITED METHODS
     ************************************************************************************/
    @Override
    protected AnalysisType getAnalysisType() {
        return AnalysisType.EZSOURCE_EZREPORT_DDCL_ELEMENTS_VS_FILES_ANALYSIS;
    }

    @Override
    protected AbstractAnalysisJob getJob(EZEntityID id) {
        if (job == null) {
            EZWorkspace wk = EZWorkspace.getInstance();
            job = (EZReportJob) wk.getJob(id, DDCLElementsVsFilesJob.class);
        }
        ((EZReportJob) job).setParameters(params);
        job.setAnalysis(this);
        return job;
    }


}
