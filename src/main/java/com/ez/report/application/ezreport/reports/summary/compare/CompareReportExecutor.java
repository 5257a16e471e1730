/*
 * Runs a compare report and, when the input flag "target output editor" is true, shows the
 * builder's DefaultCompareEditorInput in a compare editor instead of the default report viewer.
 * processInputs reads the flag and fillReportViewer acts on it; while the flag is unread or false,
 * the default viewer path is used.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import com.ez.report.application.viewer.execution.ReportExecutor;
import com.ez.report.generation.common.GenerationStatus;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompareReportExecutor extends ReportExecutor
{ 
   public static final String COPYRIGHT = 
      "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n© Copyright Sample Vendor 2003, 2016.\n" +
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
      "restricted by GSA ADP Schedule Contract with Sample Vendor\n\n";
   
   private static final Logger L = LoggerFactory.getLogger(CompareReportExecutor.class);
   private String reportName;
   /**
    * Null until processInputs reads the flag; null is handled like false.
    */
   private Boolean isEditor = null;
   
   public CompareReportExecutor(Map<String, Object> settings)
   {
      super(settings);
   }
   
   @Override
   protected void processInputs(IProgressMonitor pmonitor, Map<String, Object> inputs)
   {
      // A missing key leaves this null, which selects the default viewer in fillReportViewer.
      isEditor = (Boolean)inputs.get("target output editor");
      ((AbstractCompareBuilder)builder).reportName = reportName;
      super.processInputs(pmonitor, inputs);
   }
   
   
   @Override
   protected void fillReportViewer(IProgressMonitor pmonitor)
   {
      if (isEditor == null || !isEditor)
         super.fillReportViewer(pmonitor);
      else
      {
         // specific behavior for target editor
         outputProvider = new CompareEditorOutputProvider();
         // Uses the compare editor input produced by the builder; without one the run ends with
         // ERROR.
         DefaultCompareEditorInput output = ((AbstractCompareBuilder)builder).getOutput();
         if (output != null)
         {
            output.setGenerateReportAction(new Runnable()
            {
               @Override
               public void run()
               {
                  Map<String, Object> inputs = inputProvider.getInputs();
                  
                  // Setting the flag to false sends the rescheduled job down the default viewer
                  // path, so the editor's generate action produces the normal report.
                  inputs.put("target output editor", false);
                  ((AbstractCompareBuilder)builder).job.setParameters(inputs);
                  ((AbstractCompareBuilder)builder).job.schedule();
               }
            });
            ((CompareEditorOutputProvider)outputProvider).setContent(output);
            genStatus = outputProvider.showResults(pmonitor);
         }
         else 
         {
            L.warn("no results from builder!");
            genStatus = GenerationStatus.ERROR;
         }
         // Cancellation overrides any status from showing the results.
         genStatus = pmonitor.isCanceled() ? GenerationStatus.CANCELED : genStatus;
      }
   }

}
