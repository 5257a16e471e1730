/*
 * Base for report builders that turn several targets into one Jasper document and can export each
 * target to PDF, RTF and XLS files. build runs only when the model has no printed document: it
 * prepares the report, loads parameters, gets the target count and hands off to buildTargets.
 * buildTargets fills one data source per target and merges its pages into report.print. Subclasses
 * supply the file suffix, output folder, target count and per-target data source, and may hook
 * computeGeneralResults and extraWork. Export files go under the documentation path preference, in
 * a subfolder named by the first two characters of the file or target name.
 */
package com.ez.mainframe.reports.gui;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.reports.EZExportGraphDialogInternal;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceConstants;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.application.ui.displayview.EZHyperlinkProducerFactory;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.xml.TSEVisualizationXMLWriter;
import com.tomsawyer.interactive.service.TSEAllOptionsServiceInputData;
import com.tomsawyer.interactive.swing.TSSwingCanvas;
import com.tomsawyer.licensing.TSLicenseManager;
import com.tomsawyer.service.TSServiceOutputData;
import com.tomsawyer.service.layout.client.TSApplyLayoutResults;
import com.tomsawyer.service.layout.client.TSLayoutProxy;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractGeneratorBuilder extends AbstractReportBuilderWithTS {

   public final static String COPYRIGHT = (new StringBuilder()).append("\n\n")
            .append("Licensed Materials - Property of Example Corp\n")
            .append("5737-B16\n")
            .append("\u00A9 Copyright Example Corp. 2003, 2016.\n")
            .append("US Government Users Restricted Rights - Use, duplication or disclosure\n")
            .append("restricted by GSA ADP Schedule Contract with Example Corp.\n\n")
            .toString();

   private static final Logger L = LoggerFactory.getLogger(AbstractGeneratorBuilder.class);

   public abstract String getFilePrefix();

   /**
    * Appended to the result of getLegalFileNameFor on the title.nameValue parameter to form each
    * export's base name, before the .pdf, .rtf or .xls extension.
    */
   public abstract String getFileSuffix();

   public abstract String getIndexTitle();

   /**
    * Subfolder, below the documentation path preference, in which getFilePath places each target's
    * exports.
    */
   public abstract String getDefaultOutputFolder();

   /**
    * Generate the report
    */
   @Override
   public IStatus build(IProgressMonitor pmonitor) {
      // Work is split into 100 units: 10 for prepareReport, 10 for parameters, 10 for the target
      // count and 70 for the targets.
      IStatus status = Status.OK_STATUS;
      final SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
      initStopCode(pmonitor);

      // A model that already has a document, such as one loaded from file, skips generation; the
      // result is then OK unless the monitor is cancelled.
      if (report.print == null) {
         TSLicenseManager.setUserName(System.getProperty("user.name"));
         TSLicenseManager.axSuzszgQomlyiri();

         // A new AWT Frame, never shown here, parents the graph export dialog kept in
         // tsSaveAsWindow during generation. Both are disposed after the try whether or not it
         // threw.
         final Frame frame = new Frame();
         tsSaveAsWindow =
                  new EZExportGraphDialogInternal(frame, "title", //$NON-NLS-1$
                           new TSSwingCanvas(), 2);

         try {
            monitor.setTaskName(Messages.getString(AbstractGeneratorBuilder.class,
                     "gen.rep.task.name"));
            prepareReport(monitor.newChild(10));
            checkStop();

            monitor.setTaskName(Messages.getString(AbstractGeneratorBuilder.class,
                     "gen.rep.params.task.name"));
            parameters = getReportParameters(monitor.newChild(10));
            // With pInfo null the title parameters are built as non-UCMDB and only a warning is
            // logged.
            boolean isUCMDB = false;
            if (pInfo != null) {
               isUCMDB = pInfo.isUMCDB();
            } else {
               L.warn("pInfo null for project {}", project);
            }
            Utils.setParamsForTitle(parameters, project, isUCMDB, inputs);
            L.debug("after load params");

            checkStop();

            putGenericParams(parameters);

            // A result of -1 means the properties gave no count, so the subclass computes it. A
            // count of zero or less builds nothing and leaves report.print null.
            int targets = getNumOfTargetsFromProp(monitor.newChild(10));
            if (targets == -1) { // not specified in properties file
               targets = getNumOfTargets(monitor.newChild(10));
            }
            if (targets > 0) {
               buildTargets(targets, monitor.newChild(70), status);
            }

            // Without a post-build step memory is released right away; with one, the model is kept
            // and mustWrite is set instead.
            if (!report.hasPostBuild) {
               cleanMemory();
            } else {
               mustWrite = true;
            }

         } catch (final Throwable t) {
            // Any Throwable, errors included, is logged and turns the result into CANCEL instead
            // of propagating to the caller.
            L.error("error at building report", t);
            status = Status.CANCEL_STATUS;
         }
         tsSaveAsWindow.dispose();
         frame.dispose();
      } else { // report was loaded from file
         L.debug("report loaded from file");
      }
      // Cancellation overrides any status, so a cancelled run never returns OK.
      monitor.setWorkRemaining(0);
      if (monitor.isCanceled()) {
         status = Status.CANCEL_STATUS;
      }
      return status;
   }

   /**
    * get the number of targets specified in properties files. here from properties file is expected
    * the number of reports to be generated in a single document. This means that the reports will
    * be generated and included in one document
    * 
    * @return -1 by default (not specified)
    */
   protected int getNumOfTargetsFromProp(SubMonitor newChild) {
      return -1;
   }

   protected abstract int getNumOfTargets(IProgressMonitor pmonitor);

   protected abstract JRDataSource getDSForTarget(int targetIndex, IProgressMonitor pmonitor);

   private void buildTargets(int targets, IProgressMonitor pmonitor, IStatus status) {
      // Each target is budgeted 200 units, so 3 targets give 600, consumed in 50-unit pieces by
      // the steps below.
      final SubMonitor monitor = SubMonitor.convert(pmonitor, targets * 200);
      L.info("Start generating of {} reports in builder: {}", targets, this.getClass());

      // Counts only targets whose data source came back null; exceptions are logged but not
      // counted.
      int failed = 0;
      for (int i = 0; i < targets; i++) {

         // This call sits outside the try, so an exception here ends the whole loop and reaches
         // the catch in build.
         computeGeneralResults(i, monitor.newChild(50));

         JRDataSource ds = null;
         try {
            ds = getDSForTarget(i, monitor.newChild(50));
            checkStop();

            if (ds != null) {
               monitor.setTaskName(Messages.getString(AbstractGeneratorBuilder.class,
                        "prepare.rep.task.name"));

               // The document is filled from this target's data source with the shared
               // jasperReport and parameters. Each export preference that is enabled then writes
               // its own extension next to the base path.
               JasperPrint print =
                        prepareDocument(jasperReport, parameters, ds, monitor.newChild(50), status);
               final IPreferenceStore store = PreferenceUtils.getPreferenceStore();
               final String filePath = getFilePath(getDefaultOutputFolder(),
                        getLegalFileNameFor((String) parameters.get("title.nameValue")) + getFileSuffix());
               if (store.getBoolean(PreferenceConstants.P_EXPORT_TO_PDF)) {
                  exportToPDF(print, filePath);
               }
               if (store.getBoolean(PreferenceConstants.P_EXPORT_TO_RTF)) {
                  exportToRtf(print, filePath);
               }
               if (store.getBoolean(PreferenceConstants.P_EXPORT_TO_XLS)) {
                  exportToXLS(print, filePath);
               }
               // The first target's document becomes the model's print and later targets only
               // append their pages; targets of 2 and 3 pages, for example, give one 5-page
               // document.
               if (getReportModel().print == null) {
                  getReportModel().print = print;
               } else {
                  for (JRPrintPage page : print.getPages()) {
                     getReportModel().print.addPage(page);
                  }
               }
               checkStop();

               // Dropping the local reference lets the per-target document be collected when no
               // post-build step needs it; its pages remain referenced from the model.
               if (!report.hasPostBuild) {
                  print = null;
               }
               monitor.worked(50);
               checkStop();

            } else {
               L.info("null datasource for target: {}", i);
               failed++;
            }
         } catch (final Throwable th) {
            // A failing target is logged and skipped so the remaining targets still run.
            L.error("from report", th);
         }

         // extra work that is not required for the report itself
         try {
            // extraWork runs only for targets with a data source and is skipped when the JVM
            // system property exclude_doc_graphs is true; its own try keeps a failure from
            // stopping the loop.
            if (ds != null) {
               boolean excludeDocGraphs = Boolean.getBoolean("exclude_doc_graphs");
               L.debug("exclude_doc_graphs={}", excludeDocGraphs);
               if (!excludeDocGraphs) {
                  extraWork(i, ds, monitor.newChild(50));
               }
            }
         } catch (final Throwable th) {
            L.error("from extraWork", th);
         }
         ds = null;
         checkStop();

      }
      // Success is targets minus null data sources, so 10 targets with 2 null sources log 8 of 10.
      L.info("{} succesfully generated from a total of {} from builder: {}", new Object[] {
               targets - failed, targets, this.getClass()});
      monitor.setWorkRemaining(0);
   }

   /**
    * extra work for a target, not required for the report itself
    */
   protected void extraWork(int targetIdx, JRDataSource ds, IProgressMonitor monitor) {
   // default is do nothing
   }

   /**
    * Only logs heap figures in KiB. Total free adds unallocated headroom: free 100 MiB, allocated
    * 500 MiB and max 1024 MiB give 624 MiB.
    */
   private void freeMemory() {
      final Runtime runtime = Runtime.getRuntime();
      long maxMemory = runtime.maxMemory();
      long allocatedMemory = runtime.totalMemory();
      long freeMemory = runtime.freeMemory();
      L.debug("free memory: {}", freeMemory / 1024);
      L.debug("allocated memory: {}", allocatedMemory / 1024);
      L.debug("max memory: {}", maxMemory / 1024);
      L.debug("total free memory: {}", (freeMemory + (maxMemory - allocatedMemory)) / 1024);
   }

   /**
    * The subfolder is the first two characters of target, or of fileName when target is null,
    * trimmed; names of two characters or fewer are used whole. For fileName ABC123.rtf the result
    * is documentation path, exportPath, AB, then ABC123.rtf. Missing folders are created, and a
    * failed mkdirs is only logged.
    */
   protected String getFilePath(final String exportPath, final String fileName, String target) {
      final String folder;
      if (target != null) {
         folder = target.length() > 2 ? target.substring(0, 2) : target;
      } else {
         folder = fileName.length() > 2 ? fileName.substring(0, 2) : fileName;
      }
      target = folder.trim();
      final String expFolder =
               PreferenceUtils.getPreferenceStore().getString(PreferenceConstants.P_DOCUMENTATION_PATH)
                        .concat(File.separator).concat(exportPath);
      final File f = new File(expFolder + File.separatorChar + target);
      if (!f.exists()) {
         final boolean created = f.mkdirs();
         L.debug("{} created={}", f, created);
      }
      final String ret = f.getAbsolutePath() + File.separatorChar + fileName;
      return ret;
   }

   protected String getFilePath(final String exportPath, final String fileName) {
      return getFilePath(exportPath, fileName, null);
   }

   /**
    * Same two-character subfolder layout as getFilePath, but with no documentation root, trimming
    * or folder creation. fileName must have at least two characters, or substring throws.
    */
   protected String getRelativeFilePath(String exportPath, final String fileName) {
      final String folder = fileName.substring(0, 2);
      final String ret =
               exportPath + File.separatorChar + folder + File.separatorChar + fileName;
      return ret;
   }

   protected void computeGeneralResults(int targetIndex, IProgressMonitor pmonitor) {
		// default implementation doesn't do anything
   }

   /**
    * Clears the model document's style map and drops the document, only when both the document and
    * its style map exist.
    */
   protected void cleanTarget() {
	   if (report.print != null && report.print.getStylesMap() != null) {
	      report.print.getStylesMap().clear();
		  report.print = null;
	   }
   }

   /**
    * Writes filePath.xls with the custom palette, cell type detection, removal of empty space
    * between rows and a white page background. Any failure is logged and swallowed, so the other
    * exports and targets go on.
    */
   private void exportToXLS(JasperPrint print, String filePath) {
      try {
         final File xlsFile = new File(filePath + ".xls");

         final JRXlsExporter exporterXLS = new JRXlsExporter();
         exporterXLS.setParameter(JRExporterParameter.JASPER_PRINT, print);
         exporterXLS.setParameter(JRExporterParameter.OUTPUT_FILE, xlsFile);
         exporterXLS.setParameter(JExcelApiExporterParameter.CREATE_CUSTOM_PALETTE, Boolean.TRUE);
         exporterXLS.setParameter(JExcelApiExporterParameter.IS_FONT_SIZE_FIX_ENABLED, Boolean.TRUE);
         exporterXLS.setParameter(JExcelApiExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
         exporterXLS.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
                  Boolean.TRUE);
         exporterXLS.setParameter(JExcelApiExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.TRUE);
         exporterXLS.setParameter(JRExporterParameter.HYPERLINK_PRODUCER_FACTORY,
                  new EZHyperlinkProducerFactory());
         exporterXLS.exportReport();
      } catch (Exception e) {
         L.error("error at exporting {} into .XLS file", filePath, e);
      }
   }

   /**
    * Writes filePath.pdf with links from EZHyperlinkProducerFactory; failures are only logged.
    */
   private void exportToPDF(JasperPrint print, String filePath) {
      try {
         final File pdfFile = new File(filePath + ".pdf");

         final JRPdfExporter pdfExporter = new JRPdfExporter();
         pdfExporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
         pdfExporter.setParameter(JRExporterParameter.OUTPUT_FILE, pdfFile);

         pdfExporter.setParameter(JRPdfExporterParameter.HYPERLINK_PRODUCER_FACTORY,
                  new EZHyperlinkProducerFactory());
         pdfExporter.exportReport();
      } catch (Exception e) {
         L.error("error at exporting {} into .PDF file", filePath, e);
      }
   }

   /**
    * Runs a stored procedure with an empty procedure-parameter array, binding every value in
    * params as a String. When conn is null a current connection is taken from the manager and
    * released in finally; a connection passed by the caller is left open. Any exception is logged
    * and null is returned.
    */
   public static String[][] runProc(final EZSourceConnection conn, final String procName,
            final Collection<String> params, IProgressMonitor pmonitor) {
      String[][] result = null;
      final String procParam[] = {};
      EZSourceConnection bridge = null;
      try {
         bridge = conn != null ? conn : EZSourceConnectionManager.getCurrent();
         List<EZSourceDataType> types = null;
         if (params != null && !params.isEmpty()) {
            // Arrays.asList over a new array gives a fixed list of params.size() nulls, which fill
            // then sets to String; two params give the types String and String.
            types = Arrays.asList(new EZSourceDataType[params.size()]);
            Collections.fill(types, EZSourceDataType.String);
            result =
                     bridge.execNonTransactionalStoredProc(procName, procParam, types,
                              new ArrayList(params));
         } else {
            result = bridge.execNonTransactionalStoredProc(procName, procParam);
         }
      } catch (final Exception e) {
         L.error("error at executing procedure {} with params: {}", procName, params, e);
      } finally {
         if (conn == null && bridge != null) {
            EZSourceConnectionManager.release(bridge);
         }
      }
      return result;
   }

   /**
    * Writes filePath.rtf with links from EZHyperlinkProducerFactory; failures are only logged.
    */
   private void exportToRtf(JasperPrint print, String filePath) {
      try {
         final JRRtfExporter exporter = new JRRtfExporter();
         exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
         exporter.setParameter(JRExporterParameter.HYPERLINK_PRODUCER_FACTORY,
                  new EZHyperlinkProducerFactory());
         exporter.setParameter(JRExporterParameter.OUTPUT_FILE, new File(filePath + ".rtf"));

         exporter.exportReport();
      } catch (Exception e) {
         L.error("error at exporting {} into .RTF file", filePath, e);
      }
   }

   protected void customizeJasperPrint(JasperPrint print) {
      // default implementation do nothing
   }

   /**
    * get the document
    */
   @Override
   public JasperPrint getReportDocument() {
      return report != null ? report.print : null;
   }

   public AbstractReportDataSource getDataSource(final IProgressMonitor monitor) {
      return null;
   }

   /**
    * build assigns this result back to the parameters field, so an override decides what the field
    * holds from then on.
    */
   public Map getReportParameters(final IProgressMonitor monitor) {
      return parameters;
   }

   /**
    * The superclass post-build step runs only for models flagged hasPostBuild, the same models for
    * which build keeps memory and sets mustWrite.
    */
   @Override
   protected void postBuild(IProgressMonitor pmonitor) {
      if (report.hasPostBuild) {
         super.postBuild(pmonitor);
      }
   }

   /**
    * Lays out the graph synchronously, applies the results back to it and writes the graph with
    * its options to xmlFile. applyConstraints must set the options before the layout runs, and a
    * file that cannot be opened is logged and left unwritten.
    */
   protected void exportToTSXML(File xmlFile, TSEGraphManager gmanager) {

      final TSLayoutProxy layoutProxy = new TSLayoutProxy();

      final TSEAllOptionsServiceInputData inputData =
               new TSEAllOptionsServiceInputData(gmanager);
      applyConstraints(inputData, gmanager);

      // synchronous execution
      final TSServiceOutputData outputData = new TSServiceOutputData();

      layoutProxy.run(inputData, outputData);

      // apply the layout results to the graph
      final TSApplyLayoutResults applyResults = new TSApplyLayoutResults();
      applyResults.apply(inputData, outputData);

      try {
         TSEVisualizationXMLWriter writer = new TSEVisualizationXMLWriter(xmlFile);
         writer.setGraphManager(gmanager);
         writer.setServiceInputData(inputData);
         writer.write();
      } catch (FileNotFoundException e) {
         L.error("could not save to xml", e);
      }
   }
}
