/*
 * Builds the jobs-versus-datasets report on top of the jobs-versus-resource builder, overriding
 * its query names, externalized parameters, chart labels, CSV header and row conversion.
 * buildReportData walks the query result rows in order. For each job key it collects the distinct
 * upper-cased datasets in usedResources and sums counts per chart category in allResMap, then
 * emits one Obj4Report per kept row and optionally one CSV line. Once a key's rows end, its
 * dataset set in usedResources is replaced by the set's size, so rows for the same key are
 * expected to be adjacent. getDataSource then relabels the stacked bar chart of the data source
 * the parent builds.
 */
package com.ez.report.application.ezreport.reports.wu.jobsVsDatasets;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report;
import com.ez.report.application.ezreport.reports.wu.twolevels.ReportDataSource;
import com.ez.report.application.ezreport.reports.wu.twolevels.WUTwoLevelsBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.ReportsUtils;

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

    private static final String EZREP_QUERY = "EZReports_JobsVsDatasets";
    private static final String EZREP_QUERY_SELECTIVE = "EZReports_JobsVsDatasets_selective";
    private static final String EZREP_QUERY_SELECTIVE_UCMDB = "EZReports_JobsVsDatasets_selective_ucmdb";
    
    public ReportBuilder(String reportName, String settings)
    {
        super(reportName, settings);
        // Replaces the title set by the parent constructor with this report's own externalized
        // title.
        reportTitle = Messages.getString(ReportBuilder.class, "report.title");
    }

    @Override
    protected void putExternalizedParameters(Map<String, Object> params)
    {
        // The parent's entries go in first, so the puts below overwrite any shared keys. sum3 and
        // sum4 are mapped to null.
        super.putExternalizedParameters(params);
        String externalized = Messages.getString(ReportBuilder.class, "sum2");
        params.put("sum2", externalized);        
        params.put("sum3", null);        
        params.put("sum4", null);        
        externalized = Messages.getString(ReportBuilder.class, "summary");
        params.put("summary", externalized);
        params.put("sum1.1", UTILITY_GROUPSUMMARY_LABEL);
        params.put("utilityStmtName", UTILITY_COLUMN2_TEXT);
        params.put("sum1.2", UNKNOWNPROGRAM_GROUPSUMMARY_LABEL);
        params.put("unknownProgramText", LOADMODULE_COLUMN2_TEXT);
    }

    protected String getProcedure()
    {
        return EZREP_QUERY;
    }

    protected String getSelectiveProcedure()
    {
      // The ucmdb variant is chosen only when the report is multi-app and this property is Boolean
      // true. An absent or false property gives the plain selective query.
      Object selectedApps = report.getProperty("filtered by app");
      boolean vb = isMultiApp() && selectedApps != null && ((Boolean)selectedApps);
        if( vb)
        {
            return EZREP_QUERY_SELECTIVE_UCMDB;
        }
        return EZREP_QUERY_SELECTIVE;
    }
    
    
  @Override
    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor)
    {
        // The cast relies on the parent returning the two-level ReportDataSource.
        ReportDataSource ds = (ReportDataSource)super.getDataSource(pmonitor);
        ds.setDomainAxisLabel(Messages.getString(ReportBuilder.class, "stackedBar.domainAxis.lbl"));
        ds.setStackedBarTitle(Messages.getString(ReportBuilder.class, "stackedBar.title"));
        return ds;
    }
       
  @Override
  protected List<Obj4Report> buildReportData(IProgressMonitor pmonitor, String[][] results, CSVWriter csvWriter)
  {
      String jobName, dataset, prgName;
      Set files;
      Map<String, Integer> prgMap;
      Integer countValue, stmtCount;
      String currentKey = null, key, stmtType, dsMemberName, memberName, prgPath, stmtType4Charts;
      String ancestor;
      boolean hasAncestor;
      boolean noStmt = true;
      // One unit of work per result row. Rows discarded below do not advance the monitor.
      SubMonitor monitor = SubMonitor.convert(pmonitor, results.length);
      
      List<Obj4Report> result = new ArrayList<Obj4Report>();
      
      L.debug("JobsVsDatasets results:");
      for( int i = 0; i < results.length; i++)
      {
          String[] row = results[i];
          // The slot is cleared once read, so the caller's results array is emptied as the loop
          // runs.
          results[i] = null;
          
          jobName = row[0];
          dataset = row[1];
          // A non-empty dataset member is appended in parentheses, so dataset A.B with member M
          // becomes A.B(M).
          dsMemberName = row[8];
          if( dsMemberName != null && !dsMemberName.isEmpty())
              dataset = dataset+"("+dsMemberName+")";
          prgName = row[2];
          ancestor = row[3];          
          stmtType = row[4];
          // Column 5 must hold an integer string; otherwise the Integer constructor throws
          // NumberFormatException.
          stmtCount = new Integer(row[5]);
          memberName = row.length > 6 ? row[7] : null;
          prgPath = row[9];
          
          hasAncestor = ancestor != null && !ancestor.isEmpty();
          // A program reached through an ancestor is shown as ANCESTOR: PROGRAM.
          if( hasAncestor)
            prgName = ancestor+": "+prgName;
          
          Obj4Report obj = null;
          WUTwoLevelsBuilder.AccessingType type = WUTwoLevelsBuilder.AccessingType.PROGRAM;
          /*
           * For the pie chart, all UTILITY or LOADED_MODULE are united
           * inside a 'Utility' or, respective, 'LoadModule' categories
           */
          stmtType4Charts = "";
          // Marker rows count as 1 each. Utils.isUtility on the program name decides between the
          // utility and load module labels, chart category and accessing type.
          if( "#EZ1#".equals(stmtType))      // LOAD_MODULE or UTILITY stmts for datasets
          {
              stmtCount = new Integer(1); // it counts only once for distinct resources in this case
              // noStmt marks a row whose statement label is used as-is and whose reported count is
              // 0.
              noStmt = true;
              if( Utils.isUtility(prgName))
              {
                  stmtType = UTILITY_COLUMN2_TEXT;
                  stmtType4Charts = UTILITY_DETAIL_FIRSTCOLUMN_PART;
                  type = WUTwoLevelsBuilder.AccessingType.UTILITY;                  
              }
              else
              {
                  stmtType = LOADMODULE_COLUMN2_TEXT;
                  stmtType4Charts = LOADMODULE_CHART_TEXT;
                  type = WUTwoLevelsBuilder.AccessingType.LOAD_MODULE;
              }
          }
          else
          if( "#EZ2#".equals(stmtType))    // unknown program
          {
              // Unknown programs that are utilities are dropped completely. They get no dataset
              // entry, no category count and no output row.
              if( Utils.isUtility(prgName))
              {
                  // discard this row
                  continue;
              }
              stmtCount = new Integer(1); // it counts only once for distinct unknown program in this case
              noStmt = true;
              stmtType = LOADMODULE_COLUMN2_TEXT;
              stmtType4Charts = UNKOWNPROGRAM_CHART_TEXT;
              type = WUTwoLevelsBuilder.AccessingType.UNKNOWN_PROGRAM;
          }
          else
          {
              // For ordinary statement rows the statement type itself is the chart category, and
              // the count comes from the row.
              noStmt = false;
              stmtType4Charts = stmtType;
          }
          
          // The program path is appended in parentheses, for example PRG becomes PRG (path).
          if( prgPath != null && !prgPath.isEmpty())
              prgName = prgName.concat(" (").concat(prgPath).concat(")");
          
          // if link table/job is acessed by member name
          key = memberName != null && !memberName.equalsIgnoreCase(jobName) ? jobName+" ("+memberName+")" : jobName;
          // The key has changed, so the previous key's dataset set is replaced by its size. For
          // rows J1/D1, J1/D2, J2/D1, reaching J2 stores 2 for J1.
          if( currentKey != null && !key.equalsIgnoreCase(currentKey))
          {
            files = (Set)usedResources.get(currentKey);
            int count = 0;
            if( files == null)
            {
                L.warn("job without dataset?! {}", currentKey);
            }
            else
                count = files.size();
            usedResources.put(currentKey, count);
            currentKey = key;
          }
          else
              currentKey = currentKey == null ? key : currentKey;
          files = (Set)usedResources.get(key);
          if( files == null)
          {
              files = new HashSet();
              usedResources.put(key, files);
          }
          // Upper-casing makes datasets that differ only in case count once toward the job's
          // distinct total.
          files.add(dataset.toUpperCase());
          
          prgMap = (HashMap)allResMap.get(key);
          if( prgMap == null)
          {
              prgMap = new HashMap<String, Integer>();
              allResMap.put(key, prgMap);
          }
          // Counts accumulate per category. READ rows with counts 3 and 2 give READ=5, while each
          // marker row adds 1 to its utility or load module category.
          countValue = (Integer)prgMap.get(stmtType4Charts);
          if( countValue == null)
          {
              countValue = stmtCount;
          }
          else
              countValue = new Integer(countValue.intValue()+stmtCount.intValue());
          prgMap.put(stmtType4Charts, countValue);
          
          if( L.isDebugEnabled())
          {
              L.debug("job: {}", jobName);
              L.debug("memberName: {}", memberName);
              L.debug("dataset: {}", dataset);
              L.debug("program: {}", prgName);
              L.debug("stmt type: {}", stmtType);
              L.debug("count: {}", stmtCount);
              L.debug("\n");
          }
          
          obj = new Obj4Report();
          obj.level1 = key;
          obj.level1Type = JOB_GROUP_TYPE;
          // The displayed dataset has invalid XML characters stripped, while the tooltip keeps the
          // raw text.
          obj.level2 = ReportsUtils.stripNonValidXMLCharacters(dataset, true);
          obj.level2Type = Messages.getString(ReportBuilder.class,"detail.resourceType");
          obj.level3 = getColum1Text(prgName, type);
          obj.level2Tooltip = dataset;
          // Marker rows keep the label chosen above and a zero count. Statement rows pass their
          // type through getColum2Text and keep the row's count.
          obj.setStmtType(noStmt ? stmtType : getColum2Text(stmtType, type));
          obj.setCount(noStmt ? 0 : stmtCount.intValue());
          result.add(obj);
          
          if( csvWriter != null)
          {
              // A zero count is written as an empty CSV cell. That covers marker rows and any
              // statement row whose count is 0.
              csvWriter.write(new String[] {key, dataset, obj.level3, obj.getStmtType(), 
                      obj.getCount().intValue() == 0 ? "" : obj.getCount().toString()});
          }
          monitor.worked(1);
      }

      // the count of prgs for the last job found was not set
      if( currentKey != null)
      {
        // The last key never sees a key change, so its set is converted to a count here. With no
        // rows at all, currentKey stays null and nothing is converted.
        files = (Set)usedResources.get(currentKey);
        int count = 0;
        if( files == null)
        {
            L.warn("last job without datasets?! {}", currentKey);
        }
        else
            count = files.size();
        usedResources.put(currentKey, count);
      }
      
      return result;
  }
    
  @Override
    protected AbstractReport instantiateReportModel()
    {
        // The model gets the project and the selection flag taken from the builder's inputs.
        return new ReportModel(project, getSelectionFlagFromInputs());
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

  @Override
    protected void writeCSVHeader(CSVWriter csv)
    {
        // With a null writer nothing is written. The five header columns match the five values
        // each row writes in buildReportData.
        if( csv != null)
        {
            super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
            csv.write(new String[] {Messages.getString(getClass(), "csv.header.job"), 
                                    Messages.getString(getClass(), "csv.header.dataset"),
                                    Messages.getString(getClass(), "csv.header.accessedBy"), 
                                    Messages.getString(getClass(), "csv.header.confirmed"), 
                                    Messages.getString(getClass(), "csv.header.occurrences")});
        }
    }

}
