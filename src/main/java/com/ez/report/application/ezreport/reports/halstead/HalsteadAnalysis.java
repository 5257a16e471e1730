/*
 * Connects the Halstead report to the analysis framework by naming the analysis type, building the
 * input wizard, handing out the report job and deciding when two runs have the same settings. The
 * job is looked up once from the workspace and then reused. On every request it gets the current
 * parameters and this analysis before being returned.
 */
package com.ez.report.application.ezreport.reports.halstead;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.ReportInputPage;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HalsteadAnalysis extends EZReportAnalysis
{
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n" +
                                           "5737-B16\n" +
                                           "© Copyright Example Corp. 2003, 2018.\n" +
                                           "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
                                           "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    private static final Logger L = LoggerFactory.getLogger(HalsteadAnalysis.class);
	
    public HalsteadAnalysis()
        {
	        this(null);
	    }
	
    public HalsteadAnalysis(AbstractReport model)
        {
	        super(model);
	    }

    @Override
    protected AnalysisType getAnalysisType()
        {
            return AnalysisType.EZSOURCE_EZREPORT_HALSTEAD_ANALYSIS; 
        }
    
    @Override
    protected AbstractAnalysisJob getJob(EZEntityID entityID)
        {
        // The job is fetched from the workspace only the first time; later calls reuse the stored
        // instance.
        if (job == null)
            {
                EZWorkspace wk = EZWorkspace.getInstance();
                job = (EZReportJob) wk.getJob(id, HalsteadAnalysisJob.class);
            }

        ((EZReportJob) job).setParameters(params);
        // Together with the parameter call above, this runs on every call, so a reused job works
        // with the latest settings and points back to this analysis.
        job.setAnalysis(this);
        return job;
        }

    @Override
    protected PrepareReportWizard getWizard()
        {
        PrepareReportWizard wizard = null;
        // The local starts as null, so each call builds a new wizard with one program-selection
        // page fed by the query of programs available for reports.
        if (wizard == null)
            {
                wizard = new PrepareReportWizard();

                String wizardName = Messages.getString(HalsteadAnalysis.class,"wizzard.title");
                wizard.setWindowTitle(wizardName);

                ReportInputPage<ProgramInput> selectProgramsPage = new ReportInputPage<>("programs page", true, true);
                ProgramsCollector pc = new ProgramsCollector(); //programs
                pc.setProgramsQuery(Utils.AVAILABLE_PROGRAMS_4REPORTS_QUERY);
                selectProgramsPage.setResourcesCollector((ResourcesCollector) pc);
                wizard.addPage(selectProgramsPage);
            }
        return wizard;
        }
    
    @Override
    protected boolean parametersEquals(Map<String, Object> params1, Map<String, Object> params2)
        {
            // Besides the settings compared by the superclass, two runs must agree on
            // showOperators, and a missing value matches only another missing value. For example,
            // null and null are equal, while TRUE and null are not.
            boolean ret = super.parametersEquals(params1, params2);
            if (ret)
                {
                    Boolean v1 = (Boolean) params1.get("showOperators");
                    Boolean v2 = (Boolean) params2.get("showOperators");
                    if (v1 != null)
                        {
                            ret = v1.equals(v2);
                        }
                    else
                        {
                            ret = (v2 == null);
                        }
                }
            return ret;
        }

	}
