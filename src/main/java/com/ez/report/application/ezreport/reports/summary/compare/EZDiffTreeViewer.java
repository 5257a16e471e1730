/*
 * A diff tree viewer that can fire an open event for its current selection from code, as if the
 * user had opened it, so open listeners run again, for example to reload content.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.structuremergeviewer.DiffTreeViewer;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * complete the diff "No difference" viewer with an open element method
 * 
 * 
 */
public class EZDiffTreeViewer extends DiffTreeViewer {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  public EZDiffTreeViewer(Composite parent, CompareConfiguration configuration) {
    super(parent, configuration);
  }

  public void openElement() {
    // Open listeners receive the current selection, so a caller should restore the selection
    // before calling this.
    fireOpen(new OpenEvent(this, getSelection()));
  }

}
