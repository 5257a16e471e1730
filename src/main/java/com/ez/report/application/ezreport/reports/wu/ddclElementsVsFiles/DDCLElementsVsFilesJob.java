/*
 * Creates and shows the DDCL elements versus files report as a workspace job. The main constructor
 * builds the inner report-info object and registers this job as its close hook. It then calls
 * initialize with the id and shows a message label as the first component. The short constructor
 * only looks up the job name from messages and delegates. The inner class supplies the tab icon,
 * the tab title built from viewTabLabel, and a PreGeneratedCSVExportAction for CSV export.
 * getBuilder makes a ReportBuilder for reportName and sets the job's project on it.
 */
package com.ez.report.application.ezreport.reports.wu.ddclElementsVsFiles;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.generation.common.ui.AbstractExportCSVAction;
import com.ez.report.generation.common.ui.PreGeneratedCSVExportAction;
import com.ez.report.generation.common.ui.ReportInfoAdapter;
import com.jasperassistant.designer.viewer.ReportViewer;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;

/**
 * This class provides a job responsible to create and diplay the report
 */
public class DDCLElementsVsFilesJob
  extends EZReportJob
{
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Initech\n5737-B16\n" +
    "© Copyright Initech Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Initech Ltd.\n\n";
  
  public DDCLElementsVsFilesJob(String arg0, EZEntityID arg1)
  {
    super(arg0, arg1);
    // The report-info object is built from the inherited id field, not from arg1 directly. It has
    // to exist before setCloseHook and initialize, which follow.
    graphInfo = new EZReportDDCLElementsVsFilesGI(id);
    graphInfo.setCloseHook(this);
    initialize(id);
    initialComponent = new JLabel(Messages.getString(DDCLElementsVsFilesJob.class, "report.label"));
  }
  
  public DDCLElementsVsFilesJob(EZEntityID arg1){
    this(Messages.getString(DDCLElementsVsFilesJob.class, "jobName"), arg1);
  }


  class EZReportDDCLElementsVsFilesGI
    extends ReportInfoAdapter
  {
    public EZReportDDCLElementsVsFilesGI(EZEntityID id)
    {
      super(id);
    }
    
    public Image getImage()
    {
      // The icon is created only on the first call and cached in the inherited image field, so
      // later calls return the same Image.
      if (image == null) {
        image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
      }
      return image;
    }
    
    public String getText()
    {
      // The tab title comes from a message template with viewTabLabel as its single argument.
      String txt = Messages.getString(DDCLElementsVsFilesJob.class, "report.tab.title", new String[] { viewTabLabel });
      return txt;
    }
    
    /********************************************************************
     *   Overriden methods
     */
    
    @Override
    protected AbstractExportCSVAction instantiateCSVExportAction(final ReportViewer reportViewer) {
      return new PreGeneratedCSVExportAction(reportViewer);
    }
  }



  @Override
  protected AbstractBuilder getBuilder()
  {
    // The second builder argument is passed as null. The project is set right after, so the
    // builder targets the job's projectName.
    AbstractBuilder builder = new ReportBuilder(reportName, null);
    builder.setProject(projectName);
    return builder;
  }
}
