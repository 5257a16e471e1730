/*
 * Runs the weight report and supplies its tab presentation. The constructor builds a nested info
 * adapter, hooks it to close with this job, initializes, and shows a text label as the initial
 * component. Execution goes through a HeuristicExecutor that is named after the analysis operation
 * type, and building goes through a WeightReportBuilder bound to the project. The adapter lazily
 * caches the tab icon, formats the tab title from the job's label, and exports CSV through a
 * pre-generated export action.
 */
package com.ez.report.application.ezreport.reports.weight;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.application.viewer.execution.ReportExecutor;
import com.ez.report.generation.common.ui.AbstractExportCSVAction;
import com.ez.report.generation.common.ui.PreGeneratedCSVExportAction;
import com.ez.report.generation.common.ui.ReportInfoAdapter;
import com.jasperassistant.designer.viewer.ReportViewer;

import java.util.HashMap;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;

/**
 * HeuristicAnalysis Job
 */
public class HeuristicAnalysisJob extends EZReportJob
{
  public static final String COPYRIGHT =
      "\n\nLicensed Materials - Property of Examplesoft\n" +
      "5737-B16\n" +
      "© Copyright Examplesoft Ltd. 2003, 2016.\n" +
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
      "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

  public HeuristicAnalysisJob(String name, EZEntityID entityId) {
    super(name, entityId);

    // The adapter is created and given this job as its close hook before initialize(id) runs, so
    // it already exists while initialization takes place.
    graphInfo = new EZReportWeightGI(id);
    graphInfo.setCloseHook(this);
    initialize(id);

    initialComponent = new JLabel(Messages.getString(HeuristicAnalysisJob.class, "report.label"));
  }

  public HeuristicAnalysisJob(EZEntityID entityId) {
    // The job name comes from the message bundle and is not passed in by the caller.
    this(Messages.getString(HeuristicAnalysisJob.class, "jobName"), entityId);
  }

  @Override
  protected ReportExecutor instantiateExecutor() {
	  // The operation type string becomes the executor's folder name, which HeuristicExecutor uses
	  // as the subfolder of the project holding default.properties.
	  String reportName = analysis.getOperationType().toString(); 
	  return new HeuristicExecutor(new HashMap<String, Object>(),reportName);  
  }

  @Override
  protected AbstractBuilder getBuilder() {
    // The builder uses this job's reportName with the fixed "default" argument, and it needs the
    // project set before it is returned.
    AbstractBuilder builder = new WeightReportBuilder(reportName, "default");
    builder.setProject(projectName);
    return builder;
  }

  // Adapters
 
  class EZReportWeightGI extends ReportInfoAdapter
  {
    public EZReportWeightGI(EZEntityID id) {
      super(id);

    }

    public Image getImage() {
      // The image is created once and then cached in the field, and later calls return that same
      // instance.
      if (image == null) {
        image = Activator.getImageDescriptor("icons/weight.gif").createImage();
      }
      return image;
    }

    public String getText() {
      // The inner class reads the enclosing job's viewTabLabel to fill the placeholder in the
      // localized tab title.
      String txt = Messages.getString(HeuristicAnalysisJob.class, "report.tab.title", new String[] {HeuristicAnalysisJob.this.viewTabLabel});
      return txt;
    }

    protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer viewer) {
      // Export uses a pre-generated CSV action built over the adapter's reportViewer field.
      return new PreGeneratedCSVExportAction(reportViewer);
    }
  }  
}
