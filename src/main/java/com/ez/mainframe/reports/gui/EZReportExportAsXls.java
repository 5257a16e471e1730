/*
 * Exports the viewed report to XLS through the inherited action, then postExport passes each path
 * in the inherited exportedFiles collection to Utils.exportFile along with the target file. A null
 * or empty collection makes postExport a no-op.
 */
package com.ez.mainframe.reports.gui;

import com.ez.report.generation.common.ui.EZExportAsXlsAction;
import com.ez.report.generation.common.utils.Utils;
import com.jasperassistant.designer.viewer.IReportViewer;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of jaspersoft export to XLS.
 */
public class EZReportExportAsXls extends EZExportAsXlsAction
{
   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5737-B16\n\u00a9 Copyright Acme Software 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n";

   private static final Logger L = LoggerFactory.getLogger(EZReportExportAsXls.class);

   public EZReportExportAsXls(IReportViewer viewer)
   {
      super(viewer);
   }

   @Override
   protected void postExport(File file) throws IOException
   {
      if(exportedFiles == null || exportedFiles.isEmpty())
         return;

      // Every entry goes to the same destination file with the same fixed null and true arguments.
      for(String f : exportedFiles)
      {
         try
         {
            Utils.exportFile(f, file, null, true);
         }
         catch(IOException e)
         {
            // The path is logged here because the rethrown exception alone may not name the
            // failing entry. Rethrowing stops the loop, so entries after the failing one are not
            // exported.
            L.error("exporting {}", f, e);
            throw e;
         }
      }
   }
}
