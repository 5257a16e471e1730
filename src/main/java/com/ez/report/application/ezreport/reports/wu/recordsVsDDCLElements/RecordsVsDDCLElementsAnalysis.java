/*
 * Drives the inputs wizard and the job for the records-vs-DDCL-elements report on top of the IDMS
 * records-vs-programs analysis. The wizard offers DDCL elements found through DDCL values, with
 * UCMDBs and wizard-input filtering turned off. processSpecificInput turns each chosen entity into
 * an entity id and, when its segments are present, a DDCLElementInput and its name. It also
 * switches the project context and the database engine when the input's project differs.
 * completeSelectedPrograms records the set of selected element names as a context value. getJob
 * binds this analysis and its params to a RecordsVsDDCLElementsJob.
 */
package com.ez.report.application.ezreport.reports.wu.recordsVsDDCLElements;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms.IDMSRecordsVsProgramsAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.DDCLElementInput;
import com.ez.report.application.ui.collectors.DDCLElementCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZSourceDDCLElementIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecordsVsDDCLElementsAnalysis extends IDMSRecordsVsProgramsAnalysis
{
    /** Copyright information **/
    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n"
        + "5737-B16\n"
        + "\u00a9 Copyright IBM Corp. 2003, 2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    public RecordsVsDDCLElementsAnalysis()
    {
        this(null);
    }

    public RecordsVsDDCLElementsAnalysis(AbstractReport model)
    {
        super(model);
        // Disable considering the UCMDBs.
        this.considerUcmdb = false;
        // The wizard object type text comes from this class's bundle. Subclasses set their own
        // after this constructor returns.
        this.wizObjType = Messages.getString(RecordsVsDDCLElementsAnalysis.class, "wizard.objectType");
        // Disable filtering of the wizard inputs.
        this.filterWizardInputs = false;
    }

    /** Create the collector for the inputs browse wizard. */
    // select distinct to avoid multiple entries for the same element if used from multiple other elements.
    @Override
    protected ResourcesCollector getCollector4Wizard()
    {
        // Elements are matched to values by name equality, not by id. The embedded "\r\n" is only
        // whitespace to the SQL parser.
        String filesQuery =
            "select distinct DDCLElement.Id, ReferenceName, DDCLElement.DdsTypeId\r\n"
            + "from DDCLValue INNER JOIN DDCLElement on DDCLElement.Name = ReferenceName "
            + "where DDCLValue.referenceddstypeid=3 AND DDCLValue.ValueTypeId in (2,4)";

        DDCLElementCollector pc = new DDCLElementCollector();
        pc.setResourcesQuery(filesQuery);
        return pc;
    }

    @Override
    protected AnalysisType getAnalysisType()
    {
        return AnalysisType.EZSOURCE_EZREPORT_RECORDS_VS_DDCL_ELEMENTS_ANALYSIS;
    }

    @Override
    protected AbstractAnalysisJob getJob(EZEntityID id)
    {
        // The job is created once per analysis and reused. The parameters and the analysis link
        // are refreshed on each call.
        if (this.job == null)
        {
            EZWorkspace wk = EZWorkspace.getInstance();
            this.job = (EZReportJob) wk.getJob(id, RecordsVsDDCLElementsJob.class);
        }
        ((EZReportJob) this.job).setParameters(this.params);
        this.job.setAnalysis(this);
        return this.job;
    }

    @Override
    protected void processSpecificInput(EZObjectType inpObj, List<EZEntityID> list, List<BaseMainframeResourceInput> sel, Set<String> inputNames)
    {
        EZObjectType objType = inpObj;
        EZEntityID entity = objType.getEntID();
        // The entity id is always added to the list, even when the project or DDCL segments below
        // are missing.
        list.add(entity);

        EZSourceProjectIDSg prjSg = (EZSourceProjectIDSg) entity.getSegment(EZSourceProjectIDSg.class);
        if (prjSg != null)
        {
            // Set the project name for which the report is generated.
            if (!prjSg.getProjectName().equals(this.projectName))
            {
                setPrjName(prjSg.getProjectName());

                // add the project names context values.
                addContextValue("input_project_names", prjSg.getProjectName());

                // set the database-engine for current project
                ProjectInfo pInfo = prjSg.getProjectInfo();
                com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
                // The engine value is taken from the converted connection info and kept for the
                // report run.
                this.projectDatabasebEngine = prjInfo.getDbEngine().getValue();
            }

            // set the input's name to be passed to the report
            EZEntityID entityId = objType.getEntID();
            if (entityId != null)
            {
                EZSourceDDCLElementIDSg ddclSg = (EZSourceDDCLElementIDSg) entityId.getSegment(EZSourceDDCLElementIDSg.class);
                if (ddclSg != null)
                {
                    String name = ddclSg.getName();
                    Integer type = ddclSg.getType();
                    Integer dbID = ddclSg.getId();
                    // Only inputs that carry a DDCL element segment reach sel and inputNames. The
                    // name, type and database id come from that segment.
                    sel.add(new DDCLElementInput(name, type, dbID));

                    // inputNames is a Set, so two inputs with the same name add one entry.
                    inputNames.add(name);
                }
            }
        }
    }

    @Override
    protected void completeSelectedPrograms(PrepareReportWizard wizard) throws Exception
    {
        Collection<DDCLElementInput> sel = (Collection<DDCLElementInput>) wizard.getList("selected resources");
        if (sel != null)
        {
            Set<String> inputNames = new HashSet<String>();
            for (DDCLElementInput input : sel)
            {
                // A null element in the list fails instanceof and is skipped.
                if (input instanceof DDCLElementInput)
                {
                    inputNames.add(input.getName());
                }
            }
            // Set only when the wizard returned a list. It holds the distinct names of the
            // selected elements.
            addContextValue("inputs name string", inputNames);
        }

    }
}
