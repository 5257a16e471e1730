/*
 * Shared builder for reports that pair jobs with the resources they use. It creates the report
 * model from the input map, adds the title and application names to the externalized parameters,
 * and fetches rows from the database before handing them to a subclass. When the run is
 * multi-application and filtered by application, getDBData loads the selected application ids into
 * a temporary table before the query and removes them after it. Subclasses provide the model
 * instance and turn the raw string rows into report objects.
 */
package com.ez.report.application.ezreport.reports.wu.jobsVsResource;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report;
import com.ez.report.application.ezreport.reports.wu.twolevels.WUTwoLevelsBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ReportBuilder extends WUTwoLevelsBuilder
{
   private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
   /**
    * Group-type label that subclasses put on first-level rows.
    */
   protected static final String JOB_GROUP_TYPE = Messages.getString(ReportBuilder.class, "job.group.type");
   /**
    * Set by subclass constructors; used in the title parameter, the error log message and the
    * no-results warning.
    */
   protected String reportTitle;

   public ReportBuilder(String reportName, String settings)
   {
      super(reportName, settings);
      inputWasResource = false;
   }

   /**
    * Adds the title and, when the model holds selected application names, the name set rendered by
    * toString, e.g. apps A and B give "[A, B]".
    */
   @SuppressWarnings("unchecked")
   @Override
   protected void putExternalizedParameters(Map<String, Object> params)
   {
      super.putExternalizedParameters(params);
      params.put("report.title", reportTitle);
      Set<String> apps = (Set<String>) getReportModel().getProperty("selected app names");
      if(apps != null)
      {
         params.put("title.appFieldValues", apps.toString());
      }
   }

   /**
    * Creates the model on the first call and fills it from the inputs map; later calls return the
    * same instance even if inputs change. filtered by app is true whenever a selected applications
    * entry exists, even an empty one.
    */
   @Override
   public AbstractReport getReportModel()
   {
      if(report == null)
      {
         report = instantiateReportModel();
         report.setInput(inputs.get("selected resources"));
         Object selectedApps = inputs.get("selected applications");
         report.addProperty("filtered by app", selectedApps != null);
         report.addProperty("selected app", selectedApps);
         // The variable is reused here: the names entry, not the ids, goes into selected app
         // names, which putExternalizedParameters reads.
         selectedApps = inputs.get("selected applications names");
         report.addProperty("selected app names", selectedApps);
         addAppendixProperties(report);
         setOwnerInfos(inputs);
      }
      return report;
   }

   protected abstract AbstractReport instantiateReportModel();

   /**
    * Reads the report field directly, so getReportModel must have run first. On a connection
    * exception, the error is logged, results stays null, and the method returns null instead of
    * throwing.
    */
   @SuppressWarnings("unchecked")
   @Override
   protected List<Obj4Report> getDBData(IProgressMonitor pmonitor, CSVWriter csvWriter)
   {
      List<Obj4Report> result = null;
      String[][] results = null;
      EZSourceConnection bridge = null;
      try
      {
         Object selectedApps = report.getProperty("filtered by app");
         Collection<String> app = report.getSelectedApplications();
         // Filtering needs both a multi-application setup and the filtered by app flag set to
         // true.
         boolean vb = isMultiApp() && selectedApps != null && ((Boolean) selectedApps).booleanValue();
         if(vb)
         {
            bridge = EZSourceConnectionManager.getCurrent();
            bridge.executeUpdate(Utils.buildCreateTempTableStr(bridge, tempTableName, EZSourceDataType.String));
            List<EZSourceDataType> param = new ArrayList<EZSourceDataType>();
            param.add(EZSourceDataType.String);
            // One single-column row per selected application, in the collection's iteration order.
            String[][] pVals = new String[app.size()][1];
            Iterator<String> it = app.iterator();
            int j = 0;
            while(it.hasNext())
            {
               String id = it.next();
               pVals[j][0] = id;
               j++;
            }
            bridge.insertBatch(Utils.getTempTableName(bridge, tempTableName), pVals, param);
            // The selected app property is cleared for the query and set back to the same
            // collection after it.
            report.addProperty("selected app", null);
         }
         SingleQueryResult queryResult = queryForData(pmonitor, EZSourceDataType.Integer);
         results = queryResult.data;
         if(vb)
         {
            // Table cleanup and restoring the app property happen only after a successful query;
            // the finally block releases the connection in every case.
            Utils.cleanTable(bridge, tempTableName);
            Utils.dropTempTable(bridge, tempTableName);
            report.addProperty("selected app", app);
         }
      }
      catch(EZSourceConnectionException e)
      {
         L.error("exception at getting data for report", e);
         EZReportErrorLog.err(Messages.getString(ReportBuilder.class, "gettingDataError.logMessage", new String[] { reportTitle }), e);
      }
      finally
      {
         // bridge is only set on the filtered path, so nothing is released otherwise.
         if(bridge != null)
         {
            EZSourceConnectionManager.release(bridge);
         }
      }

      // results is null after a caught connection exception or when the query result holds no data
      // array.
      if(results == null)
      {
         L.warn(new StringBuilder("no results for ").append(reportTitle).append(" report").toString());
      }
      else
      {
         result = buildReportData(pmonitor, results, csvWriter);
      }
      return result;
   }

   /**
    * Subclasses turn raw rows into report objects and may also write each row to the CSV writer
    * when it is not null.
    */
   protected abstract List<Obj4Report> buildReportData(IProgressMonitor pmonitor, String[][] results, CSVWriter csvWriter);

   @Override
   protected String getInputTypeName()
   {
      return Messages.getString(ReportBuilder.class, "files.lbl");
   }

}
