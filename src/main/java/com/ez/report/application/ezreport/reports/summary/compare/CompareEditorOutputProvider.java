/*
 * Shows compare results in an Eclipse compare editor instead of a printed report. setContent must
 * supply the editor input first; showResults then opens it on the UI thread.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import com.ez.report.generation.common.GenerationStatus;
import com.ez.report.generation.common.ReportOutputProvider;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.compare.CompareUI;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

/**
 * Shows the compare results in a compare editor
 */
public class CompareEditorOutputProvider implements ReportOutputProvider
{
  /** Copyright info */
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n0000-X00\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
  DefaultCompareEditorInput toShow;

  @Override
  public GenerationStatus showResults(final IProgressMonitor monitor)
  {
    // syncExec blocks the calling thread until the editor has been opened on the display thread.
    Display.getDefault().syncExec(new Runnable()
    {
      @Override
      public void run()
      {
        CompareUI.openCompareEditor(toShow);
      }
    });
    // Cancellation is checked only after the editor has opened.
    return monitor.isCanceled() ? GenerationStatus.CANCELED : GenerationStatus.OK;
  }

  @Override
  public void setDocument(final JasperPrint reportDocument)
  {
    // printing is not supported
  }

  public void setContent(final DefaultCompareEditorInput output)
  {
    this.toShow = output;
  }
}
