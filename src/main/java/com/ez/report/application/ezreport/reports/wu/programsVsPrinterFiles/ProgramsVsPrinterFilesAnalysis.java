/*
 * Registers the programs-versus-printer-files report as an analysis. It builds a one-page wizard
 * in which the user picks programs, reports its analysis type, and hands out a
 * ProgramsVsPrinterFilesJob obtained from the workspace. getJob keeps the job in the inherited job
 * field once it has been obtained. It still copies the current params and links the job back to
 * this analysis on every call, so parameters set after the first call still reach the job.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsPrinterFiles;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

public class ProgramsVsPrinterFilesAnalysis extends WUAbstractAnalysis {

  static final public String COPYRIGHT = 
"\n\nLicensed Materials - Property of Example\n5737-B16\n© Copyright Example Corp. 2003, 2016.\n" + 
"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";  

  public ProgramsVsPrinterFilesAnalysis() {
    this(null);
  }
  
  public ProgramsVsPrinterFilesAnalysis(AbstractReport data) {
    super(data);
  }

  /**
   * The single page lists ProgramInput entries gathered by a ProgramsCollector, and the window
   * title comes from the wizzard.title message key.
   */
  public PrepareReportWizard getWizard() {
    PrepareReportWizard wizard = new PrepareReportWizard();
    String wizardName = Messages.getString(ProgramsVsPrinterFilesAnalysis.class, "wizzard.title");
    wizard.setWindowTitle(wizardName);
    GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = 
        new GenericSelectInputPage4Report<ProgramInput>("programs page", true);
    ResourcesCollector pc = new ProgramsCollector();
    selectProgramsPage.setResourcesCollector(pc);
    wizard.addPage(selectProgramsPage);
    return wizard;
  }

  @Override
  protected AnalysisType getAnalysisType() {
    return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_PRINTER_FILES_ANALYSIS;
  }
  
  @Override
  protected AbstractAnalysisJob getJob(EZEntityID id) {
    if (job == null) {
      EZWorkspace wk = EZWorkspace.getInstance();
      job = wk.getJob(id, ProgramsVsPrinterFilesJob.class);
    }
    ((EZReportJob)job).setParameters(params);
    job.setAnalysis(this);
    return job;
  }

}
