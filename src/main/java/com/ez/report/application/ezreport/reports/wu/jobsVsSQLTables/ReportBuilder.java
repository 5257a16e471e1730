/*
 * Builds the jobs-versus-SQL-tables report from database rows. It picks the full or selective
 * stored procedure name, using a third variant when the multi-application filter is active.
 * buildReportData expects all rows of one job to be consecutive: it emits one report object and
 * one CSV line per row, and for each job it gathers the distinct upper-cased tables and
 * per-statement-type counts. When a job's rows end, its table set in usedResources is replaced by
 * the set's size, so after the loop that map holds counts, not sets. Titles, column names, chart
 * legends and CSV headers come from the message bundle.
 */
package com.ez.report.application.ezreport.reports.wu.jobsVsSQLTables;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report;
import com.ez.report.application.model.AbstractReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends com.ez.report.application.ezreport.reports.wu.jobsVsResource.ReportBuilder
{
   private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

   /**
    * Procedure names returned by getProcedure and getSelectiveProcedure.
    */
   private static final String EZREP_JOBSS_VS_SQLTABLES = "EZReports_JobsVsSQLTables";
   private static final String EZREP_JOBSS_VS_SQLTABLES_SELECTIVE = "EZReports_JobsVsSQLTables_Selective";
   private static final String EZREP_JOBSS_VS_SQLTABLES_SELECTIVE_UCMDB = "EZReports_JobsVsSQLTables_Selective_UCMDB";

   public ReportBuilder(String reportName, String settings)
   {
      super(reportName, settings);
      // The inherited title used in the title parameter, error messages and warnings.
      this.reportTitle = Messages.getString(ReportBuilder.class, "report.title");
   }

   @Override
   protected void putExternalizedParameters(Map<String, Object> params)
   {
      super.putExternalizedParameters(params);

      // Adds summary and detail column labels on top of the parent's title parameters.
      String externalized = Messages.getString(ReportBuilder.class, "sum2");
      params.put("sum2", externalized);
      externalized = Messages.getString(ReportBuilder.class, "sum3");
      params.put("sum3", externalized);
      externalized = Messages.getString(ReportBuilder.class, "detail.column2.name");
      params.put("column2.name", externalized);
      externalized = Messages.getString(ReportBuilder.class, "detail.column1.name");
      params.put("column1.name", externalized);
   }

   @Override
   protected AbstractReport instantiateReportModel()
   {
      // The model's all-resources flag comes from the parent's selection flag for these inputs.
      return new ReportModel(project, getSelectionFlagFromInputs());
   }

   @Override
   protected String getProcedure()
   {
      return EZREP_JOBSS_VS_SQLTABLES;
   }

   /**
    * Same condition as the filter in the parent's getDBData, so the third variant is returned
    * exactly when the temporary table of application ids is filled.
    */
   @Override
   protected String getSelectiveProcedure()
   {
      Object selectedApps = report.getProperty("filtered by app");
      boolean vb = isMultiApp() && selectedApps != null && ((Boolean) selectedApps).booleanValue();
      if(vb)
      {
         return EZREP_JOBSS_VS_SQLTABLES_SELECTIVE_UCMDB;
      }
      else
      {
         return EZREP_JOBSS_VS_SQLTABLES_SELECTIVE;
      }
   }

   /**
    * Each row holds job, program, ancestor, table, statement type and count; longer rows also
    * carry member name and program path. Each row is set to null in the array once read, so the
    * caller's array is emptied by this method.
    */
   @SuppressWarnings("unchecked")
   @Override
   protected List<Obj4Report> buildReportData(IProgressMonitor pmonitor, String[][] results, CSVWriter csvWriter)
   {
      SubMonitor monitor = SubMonitor.convert(pmonitor, results.length);
      List<Obj4Report> result = new ArrayList<Obj4Report>();
      L.debug("JobsVsSqlTables results:");
      String currentKey = null;
      for(int i = 0; i < results.length; i++)
      {
         String[] row = results[i];
         results[i] = null;
         String jobName = row[0];
         String prgName = row[1];
         String ancestor = row[2];
         String sqlTable = row[3];
         String stmtType = row[4];
         // A non-numeric count throws NumberFormatException, which is not caught here.
         Integer stmtCount = new Integer(Integer.parseInt(row[5]));
         String memberName = row.length > 6 ? row[7] : null;
         String programPath = row.length > 6 ? row[8] : null;

         // Program label example: ancestor A, program P and path /x give "A: P (/x)".
         if(ancestor != null && !ancestor.isEmpty())
         {
            prgName = new StringBuilder(ancestor).append(": ").append(prgName).toString();
         }
         if(programPath != null && !programPath.isEmpty())
         {
            prgName = prgName.concat(" (").concat(programPath).concat(")");
         }
         // Job key example: job J with member M gives "J (M)". When the member is absent or equals
         // the job name ignoring case, the key is just J.
         String key = memberName != null && !memberName.equalsIgnoreCase(jobName) ? new StringBuilder(String.valueOf(jobName)).append(" (").append(memberName).append(")").toString() : jobName;

         // when the job changes, replace the finished job's table set with its table count
         if(currentKey != null && !key.equalsIgnoreCase(currentKey))
         {
            // Rows of one job must be consecutive: after this put the entry is an Integer count,
            // no longer a set of tables.
            Set<String> files = (Set<String>) usedResources.get(currentKey);
            int count = 0;
            if(files == null)
            {
               L.warn("program without files?! {}", currentKey);
            }
            else
            {
               count = files.size();
            }
            usedResources.put(currentKey, count);

            currentKey = key;
         }
         else
         {
            // The first row sets the key; later rows of the same job keep it.
            currentKey = i == 0 ? key : currentKey;
         }

         Set<String> files = (Set<String>) usedResources.get(key);
         if(files == null)
         {
            files = new HashSet<String>();
            usedResources.put(key, files);
         }
         // Table names are upper-cased, so tables differing only in case count once per job.
         files.add(sqlTable.toUpperCase());

         Map<String, Integer> prgMap = (Map<String, Integer>) allResMap.get(key);
         if(prgMap == null)
         {
            prgMap = new HashMap<String, Integer>();
            allResMap.put(key, prgMap);
         }
         // Counts for the same statement type add up across the job's rows, e.g. type T with
         // counts 2 and 3 gives 5.
         Integer countValue = prgMap.get(stmtType);
         if(countValue == null)
         {
            countValue = stmtCount;
         }
         else
         {
            countValue = new Integer(countValue.intValue() + stmtCount.intValue());
         }
         prgMap.put(stmtType, countValue);

         if(L.isDebugEnabled())
         {
            L.debug("job: {}", jobName);
            L.debug("memberName: {}", memberName);
            L.debug("table: {}", sqlTable);
            L.debug("program: {}", prgName);
            L.debug("stmt type: {}", stmtType);
            L.debug("count: {}", stmtCount);
            L.debug("\n");
         }
         // One report object per row: job key at level one, table at level two, and the program
         // label at level three.
         Obj4Report obj = new Obj4Report();
         obj.level1 = key;
         obj.level1Type = JOB_GROUP_TYPE;
         obj.level2 = sqlTable;
         obj.level2Type = Messages.getString(ReportBuilder.class, "detail.resourceType");
         obj.level3 = prgName;
         obj.setStmtType(stmtType);
         obj.setCount(stmtCount);
         result.add(obj);
         if(csvWriter != null)
         {
            // The CSV line has the same five columns as the header written by writeCSVHeader.
            csvWriter.write(new String[] { key, sqlTable, prgName, stmtType, stmtCount.toString() });
         }
         monitor.worked(1);
      }

      // Closes the last job's group, since the loop only closes a group when the key changes.
      // currentKey stays null only when results is empty.
      if(currentKey != null)
      {
         Set<String> files = (Set<String>) usedResources.get(currentKey);
         int count = 0;
         if(files == null)
         {
            L.warn("last job without sqlTables?! {}", currentKey);
         }
         else
         {
            count = files.size();
         }
         usedResources.put(currentKey, count);
      }
      return result;
   }

   @Override
   protected String getUsedCategoryLegendLabel()
   {
      return Messages.getString4ChartLegend(ReportBuilder.class, "used.category.lbl");
   }

   @Override
   protected String getUnusedCategoryLegendLabel()
   {
      return Messages.getString4ChartLegend(ReportBuilder.class, "unused.category.lbl");
   }

   @Override
   protected String getPieTitle()
   {
      return Messages.getString(ReportBuilder.class, "pie1.title");
   }

   /**
    * Writes nothing when there is no CSV writer. Otherwise it writes the parent's title lines,
    * then five column headers looked up under the runtime class.
    */
   @Override
   protected void writeCSVHeader(CSVWriter csv)
   {
      if(csv != null)
      {
         super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
         csv.write(new String[] { Messages.getString(getClass(), "csv.header.job"), Messages.getString(getClass(), "csv.header.sqlTable"), Messages.getString(getClass(), "csv.header.program"),
               Messages.getString(getClass(), "csv.header.statement"), Messages.getString(getClass(), "csv.header.occurrences") });
      }
   }
}
