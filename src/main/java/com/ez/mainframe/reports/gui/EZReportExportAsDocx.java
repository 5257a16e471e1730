/*
 * Exports the report shown in an IReportViewer to DOCX through the inherited export action. The
 * only added behaviour is conditional: when the viewed document carries the docx hyperlink
 * property, setAdditionalParameters gives the exporter a hyperlink producer factory.
 */
package com.ez.mainframe.reports.gui;

import com.ez.report.application.ui.displayview.EZHyperlinkProducerFactory;
import com.ez.report.generation.common.ui.EZExportAsDocxAction;
import com.jasperassistant.designer.viewer.IReportViewer;

import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporterParameter;

public class EZReportExportAsDocx extends EZExportAsDocxAction
{
   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5737-B16\n\u00a9 Copyright Acme Software 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n";

   public EZReportExportAsDocx(IReportViewer viewer)
   {
      super(viewer);
   }

   public static final String PDF_HYPERLINK_EXPORTER = "pdf_hyperlink_export";

   @Override
   protected void setAdditionalParameters(JRDocxExporter exporter)
   {
      // Only the presence of the property matters, because its value is never examined. Any
      // non-null value, even Boolean false, turns hyperlink production on.
      Object pdfProp = getReportViewer().getDocument().getProperty("docx_hyperlink_export");
      if(pdfProp != null)
      {
         exporter.setParameter(JRDocxExporterParameter.HYPERLINK_PRODUCER_FACTORY, new EZHyperlinkProducerFactory());
      }
   }

   @Override
   protected String getGraphPath(String f)
   {
      // Returns null for every argument, so this action supplies no graph path to the base action.
      return null;
   }
}
