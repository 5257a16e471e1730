/*
 * Runs one report from the GUI. The constructor reads its collaborators from a settings map.
 * generateReport then either shows a report model that already holds a printed document, or
 * collects inputs, looks up a builder and lets it generate. A report model given in settings skips
 * input collection; otherwise an input provider is built reflectively from the repository's report
 * information. The builder calls back through a FinishListener, and both paths end in
 * callOutputProvider, which loads the model, document, window and shell into the one
 * GuiOutputProvider before asking it to show results.
 */
package com.ez.mainframe.reports.execution;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.application.reports.FinishListener;
import com.ez.report.generation.common.ExecutorFinishListener;
import com.ez.report.generation.common.GenerationStatus;
import com.ez.report.generation.common.ReportExecutorInterface;
import com.ez.report.generation.common.ReportInputProvider;
import com.ez.report.generation.common.ReportOutputProvider;
import com.ez.report.generation.common.ReportsRepository;
import com.ez.report.generation.common.model.ReportInformation;
import com.ez.report.generation.common.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generates the resulted document, calling the input "factory" and output "factory".
 */
public class ReportExecutor implements ReportExecutorInterface {
   public final static String COPYRIGHT =
            (new StringBuilder()).append("\n\n").append("Licensed Materials - Property of Example Corp\n")
                     .append("5737-B16\n").append("\u00A9 Copyright Example Corp. 2003, 2016.\n")
                     .append("US Government Users Restricted Rights - Use, duplication or disclosure\n")
                     .append("restricted by GSA ADP Schedule Contract with Example Corp.\n\n")
                     .toString();
   private static final Logger L = LoggerFactory.getLogger(ReportExecutor.class);

   private Shell shell;
   private IWorkbenchWindow window;
   /**
    * The report name, properties file and indicator together select the builder from
    * ReportsRepository; the indicator alone selects the input provider class.
    */
   private String reportName, propFile, projectName, repIndicator;
   private ReportOutputProvider outputProvider;
   private ReportInputProvider inputProvider;
   /**
    * Null when generating from scratch; set when an already generated report is reopened, and then
    * no input provider is created.
    */
   private AbstractReport report;

   /**
    * Keys read: shell, window, report_name, report_indicator, properties_file, project_name and
    * report_model, and any absent key leaves its field null. getInputProvider reads shell,
    * projectName and repIndicator, so those assignments must come before it.
    */
   public ReportExecutor(Map<String, Object> settings) {
      shell = (Shell) settings.get("shell");
      window = (IWorkbenchWindow) settings.get("window");
      reportName = (String) settings.get("report_name");
      repIndicator = (String) settings.get("report_indicator");
      propFile = (String) settings.get("properties_file");
      projectName = (String) settings.get("project_name");
      report = (AbstractReport) settings.get("report_model");

      if (report == null) {
         inputProvider = getInputProvider();
      } else {
         L.debug("an already generated report is open now");
      }
      outputProvider = new GuiOutputProvider(this);
   }

   /**
    * Generate and show the report
    */
   @Override
   public void generateReport(final IProgressMonitor pmonitor) {
      // The status starts as OK. It becomes CANCEL when the input provider returns a null or empty
      // map, or ERROR when the input or output provider is missing or no builder is found.
      IStatus status = Status.OK_STATUS;
      if (outputProvider != null) {
         Map<String, Object> inputs = null;
         if (report == null) {
            if (inputProvider != null) {
               inputs = getInputs();
               if (inputs == null || inputs.isEmpty()) {
                  status = Status.CANCEL_STATUS;
               }
            } else {
               L.error("No input provider was specified!");
               status =
                        new Status(IStatus.ERROR, "com.ez.mainframe.reports.gui",
                                 Messages.getString(ReportExecutor.class, "noInput.status.error"));
            }
         }
         // Only CANCEL stops here; the ERROR set for a missing input provider still lets the code
         // go on to builder lookup with null inputs.
         if (!status.equals(Status.CANCEL_STATUS)) {

            // A reopened model whose document is already printed is shown directly with
            // writeModelOnDisk false, so the builder is not involved.
            if (report != null && report.print != null) {
               status = callOutputProvider(pmonitor, report, report.print, false);
            } else {

               AbstractReportBuilder builder =
                        (AbstractReportBuilder) ReportsRepository.getBuilder(reportName, propFile, repIndicator);
               if (builder != null) {

                  // The builder calls this when generation ends; the document is shown only if the
                  // monitor is not cancelled and the builder's status is OK, otherwise the result
                  // is CANCEL.
                  FinishListener lst = new FinishListener() {

                     @Override
                     public IStatus reportFinished(AbstractReport model, JasperPrint print,
                              boolean writeModel, IStatus st) {
                        if (!pmonitor.isCanceled() && st.isOK()) {
                           st = callOutputProvider(pmonitor, model, print, writeModel);
                        } else {
                           st = Status.CANCEL_STATUS;
                        }
                        return st;
                     }
                  };
                  builder.setFinishListener(lst);
                  builder.setProject(projectName);
                  builder.setInputs(inputs);
                  builder.setModel(report);
                  status = builder.execute(pmonitor);
               } else {
                  L.error("Builder of report {} cannot be instantiated!", reportName);
                  status =
                           new Status(IStatus.ERROR, "com.ez.mainframe.reports.gui", Messages
                                    .getString(ReportExecutor.class, "errorAtInstantiate.status.error",
                                             new String[] {reportName}));
               }
            }
         }
      } else {
         L.error("No output provider was specified!");
         status =
                  new Status(IStatus.ERROR, "com.ez.mainframe.reports.gui", Messages
                           .getString(ReportExecutor.class, "noOutput.status.error"));
      }
   }

   private Map<String, Object> getInputs() {
      final Map<String, Object> inputs = inputProvider != null ? inputProvider.getInputs() : null;

      return inputs;
   }

   private ReportInputProvider getInputProvider() {
      // The indicator's ReportInformation names the input provider class, which Utils.instantiate
      // builds through a constructor taking one Map holding only shell and project_name. A null
      // result is logged and returned, which leads generateReport to the no-input error.
      final ReportInformation ri = ReportsRepository.getReportInformation(repIndicator);

      final Map<String, Object> settings = new HashMap<String, Object>();
      settings.put("shell", shell);
      settings.put("project_name", projectName);

      final Class<?>[] params = new Class<?>[] {Map.class};
      final Object[] args = new Object[] {settings};
      final GuiInputProvider provider =
               (GuiInputProvider) Utils.instantiate(ri.getInputProviderName(), params, args);
      if (provider == null) {
         L.error("could not instantiate input provider for {}", reportName);
      }

      return provider;
   }

   public boolean isOkToContinue() {
      return true;
   }

   /**
    * The casts assume outputProvider is the GuiOutputProvider made in the constructor. The result
    * is CANCEL if the monitor was cancelled by the time showResults returns, otherwise OK.
    */
   private IStatus callOutputProvider(IProgressMonitor pmonitor, AbstractReport model,
            JasperPrint print, boolean writeModelOnDisk) {
      IStatus st = Status.OK_STATUS;
      ((GuiOutputProvider) outputProvider).setReportModel(model);
      outputProvider.setDocument(print);
      ((GuiOutputProvider) outputProvider).setWindow(window);
      ((GuiOutputProvider) outputProvider).setShell(shell);
      ((GuiOutputProvider) outputProvider).writeModelOnDisk(writeModelOnDisk);
      outputProvider.showResults(pmonitor);
      st = pmonitor.isCanceled() ? Status.CANCEL_STATUS : st;
      return st;
   }

   public GuiOutputProvider getOutputProvider() {
      return (GuiOutputProvider) outputProvider;
   }

   /**
    * Requires a report model from settings; without one, report is null here.
    */
   public void setReportModelName(String newName) {
      report.name = newName;
   }

   public String getReportModelName() {
      return report.name;
   }

   public void addFinishListener(ExecutorFinishListener listener) {
   }

   @Override
   public GenerationStatus getFinishStatus() {
      return null;
   }

   @Override
   public List<Runnable> getCloseHandlers() {
      return null;
   }
}
