/*
 * Exports the viewed report to RTF through the inherited export action. Unlike the DOCX action, it
 * always attaches a hyperlink producer factory to the exporter.
 */
package com.ez.mainframe.reports.gui;

import com.ez.report.application.ui.displayview.EZHyperlinkProducerFactory;
import com.ez.report.generation.common.ui.ExportAsRtfAction;
import com.jasperassistant.designer.viewer.IReportViewer;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRRtfExporter;

public class EZReportExportAsRtf extends ExportAsRtfAction
{
   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5737-B16\n\u00a9 Copyright Acme Software 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n";

   public EZReportExportAsRtf(IReportViewer viewer)
   {
      super(viewer);
   }

   @Override
   protected void setAdditionalParameters(JRRtfExporter exporter)
   {
      // Set unconditionally, with no document property consulted. A new factory instance is
      // created on every call.
      exporter.setParameter(JRExporterParameter.HYPERLINK_PRODUCER_FACTORY, new EZHyperlinkProducerFactory());
   }

   @Override
   protected String getGraphPath(String f)
   {
      // Returns null for any argument, so no graph path is supplied to the base action.
      return null;
   }
}
