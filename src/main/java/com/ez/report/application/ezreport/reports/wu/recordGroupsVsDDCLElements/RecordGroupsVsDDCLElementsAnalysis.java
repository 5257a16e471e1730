/*
 * Configures the inputs wizard and the job for the record-groups report, reusing the
 * records-vs-DDCL analysis for input processing. The wizard lists only non-local DDCL elements
 * with type id 29. getJob binds the analysis to a RecordGroupsVsDDCLElementsJob, and
 * resourcesEquals compares two parameter maps by their sorted "selected resources" lists.
 */
package com.ez.report.application.ezreport.reports.wu.recordGroupsVsDDCLElements;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.recordsVsDDCLElements.RecordsVsDDCLElementsAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.DDCLElementCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RecordGroupsVsDDCLElementsAnalysis extends RecordsVsDDCLElementsAnalysis
{
    /** Copyright information **/
    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n"
        + "5737-B16\n"
        + "\u00a9 Copyright IBM Corp. 2003, 2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    public RecordGroupsVsDDCLElementsAnalysis()
    {
        this(null);
    }

    public RecordGroupsVsDDCLElementsAnalysis(AbstractReport model)
    {
        super(model);
        // This runs after the parent constructor has set wizObjType, so this value replaces the
        // parent's.
        this.wizObjType = Messages.getString(RecordGroupsVsDDCLElementsAnalysis.class, "wizard.objectType");
    }

    /** Create the collector for the inputs browse wizard (non-local DDCL elements of type 29, ordered by name and type). */
    @Override
    protected ResourcesCollector getCollector4Wizard()
    {
        // Returns the same three-column layout (id, name, type id) as the parent's query, so the
        // same DDCLElementCollector can read it.
        String filesQuery =
        "select DDCLElement.id, DDCLElement.Name, DDCLElement.DdsTypeId from DDCLElement join DDCLDdsType on DDCLElement.DdsTypeId=DDCLDdsType.id where DDCLElement.isLocal='false' and DDCLElement.DdsTypeId in (29) order by DDCLElement.Name, DDCLElement.DdsTypeId";

        DDCLElementCollector pc = new DDCLElementCollector();
        pc.setResourcesQuery(filesQuery);
        return pc;
    }

    @Override
    protected AnalysisType getAnalysisType()
    {
        return AnalysisType.EZSOURCE_EZREPORT_RECORD_GROUPS_VS_DDCL_ELEMENTS_ANALYSIS;
    }

    @Override
    protected AbstractAnalysisJob getJob(EZEntityID id)
    {
        // The job is fetched from the workspace only once per analysis object and then reused. The
        // parameters and the analysis back-reference are reset on every call, so a reused job
        // always sees the current params.
        if (this.job == null)
        {
            EZWorkspace wk = EZWorkspace.getInstance();
            this.job = (EZReportJob) wk.getJob(id, RecordGroupsVsDDCLElementsJob.class);
        }
        ((EZReportJob) this.job).setParameters(this.params);
        this.job.setAnalysis(this);
        return this.job;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean resourcesEquals(Map<String, Object> params1, Map<String, Object> params2)
    {
        boolean ret = false;

        // Both lists are sorted in place, which reorders the lists stored in the caller's maps.
        // Their elements must be mutually comparable, or Collections.sort throws
        // ClassCastException.
        List lst1 = (List) params1.get("selected resources");
        List lst2 = (List) params2.get("selected resources");
        if (lst1 != null)
            Collections.sort(lst1);
        if (lst2 != null)
            Collections.sort(lst2);

        // Example: [B, A] and [A, B] compare equal after sorting. Two null lists give true, and a
        // single null list gives false.
        if (lst1 != null)
            ret = lst1.equals(lst2);
        else
            ret = (lst2 == null);

        return ret;
    }
}
