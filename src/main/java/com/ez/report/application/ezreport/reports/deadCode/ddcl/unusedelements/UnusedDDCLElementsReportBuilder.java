/*
 * Builds the unused DDCL elements report from a summary template. getReportModel lazily creates
 * the report model from the job inputs, copying the selected resources and root types, and the
 * other methods read through it. getReportParameters and putGenericParams fill the template
 * parameters, including the appendix list of roots. getDataSource writes a temporary CSV with a
 * title and a type/name header, then wraps the selected elements in a Datasource whose totals feed
 * the end summary.
 */
package com.ez.report.application.ezreport.reports.deadCode.ddcl.unusedelements;

import com.ez.common.ui.listselection.Listable;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.utils.Utils;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.DDCLElementInput;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.scriptlets.HeadingsScriptlet;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class UnusedDDCLElementsReportBuilder extends AbstractReportBuilder {
  public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
      "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
      "5737-B16\n" + //$NON-NLS-1$
      "© Copyright Example Vendor 2003, 2016.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
      "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$

  public UnusedDDCLElementsReportBuilder(String reportName, String settings) {
    // report starts as null so that getReportModel builds it on first use; the name and settings
    // arguments are not kept.
    this.report = null;
  }

  protected String getReportTemplatePath() {
    return "reports/summaryReport.jasper"; //$NON-NLS-1$
  }

  @SuppressWarnings("unchecked")
  public Map<String, Object> getReportParameters(IProgressMonitor pmonitor) {
    // The whole step counts as one block of 100 units, which is marked done at the end.
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(UnusedDDCLElementsReportBuilder.class,
        "computeParams.taskName")); //$NON-NLS-1$

    addLocaleParameter(parameters);
    parameters.put("inputResources", prepareAppendixResrsList());
   
    String externalized = Messages.getString(UnusedDDCLElementsReportBuilder.class,
        "report.title"); //$NON-NLS-1$
    parameters.put("report.title", externalized);
    monitor.worked(100);
    return parameters;
  }
  
  @Override
  protected void putGenericParams (@SuppressWarnings("rawtypes") Map params) {
    super.putGenericParams(params);
    
    params.put("showInputs1", params.get("showAppendix"));
    params.put("summaryAtStart", Boolean.FALSE);
    params.put("separateColumn", false);
    params.put("group1.name", "");
    String externalized = Messages.getString(
        UnusedDDCLElementsReportBuilder.class, "resources.summary.lbl"); //$NON-NLS-1$
    params.put("resourcesSummary", externalized);
    
    // The text count of selected element inputs, the scriptlet and the three subreport streams all
    // go into the parameters field rather than the params argument.
    parameters.put("appendixFirstLineValue", String.valueOf(getSelected().size()));
    
    Utils.addScriptlet(parameters, HeadingsScriptlet.class.getName());
    
    com.ez.report.generation.common.utils.Utils.putSubreportStream(
        "/reports/inventorySummary.jasper", "summarySubreportTemplate", parameters);
    com.ez.report.generation.common.utils.Utils.putSubreportStream(
        "/reports/subCols1.jasper", "summarySubreportTemplateS1", parameters);
    com.ez.report.generation.common.utils.Utils.putSubreportStream(
        "/reports/subBase.jasper", "detailsSubreportTemplate", parameters);
  }

  /**
   * Joins the listable names of the selected roots with newlines. For example, roots named A and B
   * give "A\nB\n", and cutting the last character leaves "A\nB". A missing or empty root property
   * produces the externalized none-selected text instead.
   */
  protected String prepareAppendixResrsList() {
    @SuppressWarnings("unchecked")
    Collection<Listable> roots = 
        (Collection<Listable>) getReportModel().getProperty(UnusedDDCLElementsAnalysis.SELECTED_ROOTS_PROP_NAME);
    String ret = ""; //$NON-NLS-1$
    if (roots == null || roots.isEmpty()) {
      ret = Messages.getString(UnusedDDCLElementsReportBuilder.class, 
          "resources.summary.noneSelected.text"); //$NON-NLS-1$
    } else {
      Iterator<Listable> iterator = roots.iterator();
      while (iterator.hasNext()) {
        Listable root = iterator.next();
        ret = ret.concat(root.getListableName());
        ret = ret.concat("\n");
      }
      ret = ret.substring(0, ret.length()-1);  // eliminate the trailing '\n'
    }
    return ret;
  }
  
  public AbstractReportDataSource getDataSource(IProgressMonitor monitor)
      throws Exception {
    // The CSV is registered as an extra export only when initTempCSVFile returned a writer;
    // writeCSVHeader does nothing with a null writer.
    csvFile = createTempCSVFile();
    CSVWriter csvWriter = initTempCSVFile();
    writeCSVHeader(csvWriter);
    if (csvWriter != null) {
      addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
    }
    Collection<DDCLElementInput> selected = getSelected();
    Datasource ds = new Datasource(selected, project, csvWriter, monitor);
    
    parameters.put("endSummaryDataSource", ds.getTotalsDS());

    return ds;
  }
  protected void customizeJasperPrint(JasperPrint print) {
  }
  
  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public AbstractReport getReportModel() {
    // The model is built once per builder, so the selected resources and root types are taken from
    // inputs only on the first call.
    if (report == null) {
      report = new UnusedDDCLElementsReport(project, getSelectionFlagFromInputs());
      List prgList = 
          (List) inputs.get("selected resources");
      report.setInput(prgList);
      report.addProperty(UnusedDDCLElementsAnalysis.SELECTED_ROOTS_PROP_NAME,
          inputs.get(UnusedDDCLElementsAnalysis.SELECTED_ROOTS_PROP_NAME));
      addAppendixProperties(report);
      setOwnerInfos(inputs);
    }
    
    return report;
  }
  @Override
  protected void moveTableOfContents(JasperPrint jasperPrint) {
    ReportsUtils.moveTableOfContents(jasperPrint, true);
  }
  

  @Override
  public JasperPrint getReportDocument() {
    // Null until getReportModel has created the report.
    return report != null ? report.print : null;
  }
  
  protected void writeCSVHeader (CSVWriter csv) {
    if (csv != null) {
      // Writes the report title through the superclass, then one header row of element type and
      // element name.
      super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
      csv.write(new String[] {Messages.getString(this.getClass(), "csv.table.header.elemType"),
                Messages.getString(this.getClass(), "csv.table.header.elemName")});
    }
  }
}
