/*
 * Builds a report that compares two applications, each named with its own project, from fields
 * inherited from the base builder. The report model and the compare manager are created lazily
 * from those fields on first request, and setModel copies the second project and both application
 * names back from an existing model. Report parameters are the base ones plus a title, an
 * "app(project), app(project)" label and a color. The appendix lists both applications with their
 * projects.
 */
package com.ez.report.application.ezreport.reports.summary.compare.app;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.summary.compare.CompareBuilder;
import com.ez.report.application.ezreport.reports.summary.compare.CompareManager;
import com.ez.report.application.model.AbstractReport;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends CompareBuilder {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

    public ReportBuilder(String reportName, String settings) {
        // A null report makes the first getReportModel call build a fresh model; singleProject is
        // false because the two sides may come from different projects.
        report = null;
        this.singleProject = false;
    }

    @Override
    public AbstractReport getReportModel() {
        if (report == null) {
            // The model captures project, secondProject and both applications as they are at the
            // first call; later changes to those fields do not reach an already built model.
            report = new CompareApplicationsReport(project, secondProject, leftApplication, rightApplication);
            setOwnerInfos(inputs);
        }
        return report;
    }

    @Override
    public Map getReportParameters(IProgressMonitor pmonitor) {
        // The merged map is kept in the parameters field as well as returned, and the externalized
        // keys are added to the base map itself.
        parameters = super.getReportParameters(pmonitor);
        putExternalizedParameters(parameters);
        return parameters;
    }

    protected void putExternalizedParameters(Map params) {
        String externalized;

        externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized);

        // For example, left "A" in "P1" and right "B" in "P2" give "A(P1), B(P2)"; the value is
        // also kept in applicationsName.
        applicationsName = leftApplication + "(" + project + "), " + rightApplication + "(" + secondProject + ")";
        params.put("title.appFieldValues", applicationsName);

        params.put("color", "blue");
    }

    @Override
    protected String buildAppendix() {
        String ret = "";
        
        // Reads from report, which must already be a CompareApplicationsReport, for example one
        // built by getReportModel or passed to setModel.
        String leftResource = ((CompareApplicationsReport) report).getFirstApplication();
        String rightResource = ((CompareApplicationsReport) report).getSecondApplication();

        // With both applications present, "A" in "P1" and "B" in "P2" yield "A (P1)", a blank
        // line, then "B (P2)".
        if (leftResource != null && rightResource != null) {
            String leftPrj = ((CompareApplicationsReport) report).getFirstProject();
            String rightPrj = ((CompareApplicationsReport) report).getSecondProject();
            
            String leftStr = getResourceTree(leftResource);
            ret = leftStr.concat(" (").concat(leftPrj).concat(")").concat("\n").concat("\n");

            String rightStr = getResourceTree(rightResource);
            ret = ret.concat(rightStr).concat(" (").concat(rightPrj).concat(")");
        }

        // An empty result, which happens when either application is null, is returned as null.
        return ret.equals("") ? null : ret;
    }

    @Override
    protected String getResourceTree(String res) {
        // Application names are shown as given, with no tree expansion.
        String ret = res;
        return ret;
    }

    @Override
    protected CompareManager getCompareManager() {
        // Built once from the current fields; later calls return the same manager even if the
        // projects or applications change.
        if (this.compareManager == null) {
            compareManager = new CompareApplicationsManager();
            compareManager.setLeftProject(project);
            compareManager.setRightProject(secondProject);
            compareManager.setLeftApplication(leftApplication);
            compareManager.setRightApplication(rightApplication);
        }
        return compareManager;
    }

    @Override
    protected boolean resultsAreFixed() {
        return false;
    }
    
    @Override
    public void setModel(AbstractReport model) {
        super.setModel(model);
        
        // The cast requires the model to be a CompareApplicationsReport; these three fields are
        // filled here, after the base class has handled the model.
        secondProject = ((CompareApplicationsReport) model).getSecondProject();
        leftApplication = ((CompareApplicationsReport) model).getFirstApplication();
        rightApplication = ((CompareApplicationsReport) model).getSecondApplication();
    }

}
