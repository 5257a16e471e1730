/*
 * Builds a mainframe runtime performance report from up to three queries, for jobs, programs and
 * CICS transactions. The queries run under a shared project lock, and their rows go into a
 * ReportDataSource. The package-visible field step is shared state: it decides which category
 * getSelected returns and which procedure name getSelectiveProcedure gives, so step must be set
 * before each selection or query. The per-category sets are cached in jobs, progs and cics on
 * first use and are reused for the appendix text. When the model lacks a start or end date, these
 * are read from the performance tables with SQL that matches the database engine.
 */
package com.ez.report.application.ezreport.reports.mainframeperformance;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.LockType;
import com.ez.ezsource.connection.ServerType;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends AbstractReportBuilder
{
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n\u00a9 Copyright Northwind Software 2003, 2021.\n" +
  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
  "restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";

  private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
  
  /**
   * Value 0 makes getSelected return every input, while 1, 2 and 3 select jobs, programs and CICS
   * transactions, both in getSelected and in getSelectiveProcedure.
   */
  int step = 0;
  /**
   * A null set means that category has not been filtered yet, so getSelected builds it from the
   * report inputs and stores it here; cleanMemory resets all three to null.
   */
  Set<BaseResourceInput4GUI> cics, jobs, progs;
  /**
   * For SQL Server, returns one row holding the earliest and latest start time over JCL step info
   * and CICS transaction performance, converted with style 21 so the text fits dateFormat.
   */
  private static final String dateSql = "select convert ( varchar(30), min(t.mi), 21 ) as first, convert ( varchar(30), max(t.ma), 21) as last from ( \t"+
                                        "select min(MFJCLStepInfo.StartDate) as mi, max(MFJCLStepInfo.StartDate) as ma from MFJCLStepInfo \t"+
                                        "union \t"+
                                        "select min(MFCICSTransactionPerformance.StartTime) as mi, max(MFCICSTransactionPerformance.StartTime) as ma " +
                                        " from MFCICSTransactionPerformance) as t";
  /**
   * For DB2, returns the same bounds in one row with columns first and last, formatted with three
   * fractional digits.
   */
  private static final String dateDb2 = "SELECT  VARCHAR_FORMAT(MIN(mi),'YYYY-MM-DD HH:MI:SS.FF3') as first, VARCHAR_FORMAT(MAX(ma),'YYYY-MM-DD HH:MI:SS.FF3') as last "+ 
                                         "FROM ( SELECT MIN(StartDate) AS mi , MAX(StartDate) AS ma "+
                                                "FROM MFJCLStepInfo "+
                                                "UNION "+
                                                "SELECT MIN(StartTime) AS mi , MAX(StartTime) AS ma "+
                                                "FROM MFCICSTransactionPerformance "+ 
                                        ")t";
  
  /**
   * Parses both columns of the date query row; the S field takes the trailing millisecond digits,
   * so ".123" adds 123 ms.
   */
  private static final String dateFormat = "yyyy-MM-dd HH:mm:ss.S";
  
  /**
   * Both arguments are ignored, and report stays null until getReportModel creates it.
   */
  public ReportBuilder( final String reportName, final String settings )
  {
    report = null;
    parameters = new HashMap<String, Object>();
  }
  
  protected void customizeJasperPrint( JasperPrint jp )
  {
  }
  
  /**
   * Runs data under a shared project lock, then turns the collected rows into the data source and
   * stores the appendix resource list. An interrupt becomes CanceledException; execution failures
   * go to ErrorUtils, and building then continues with whatever rows data stored.
   */
  public AbstractReportDataSource getDataSource( IProgressMonitor pmonitor )
  {
    SubMonitor monitor = SubMonitor.convert( pmonitor, 100 );
    monitor.setTaskName( Messages.getString( ReportBuilder.class, "compute.taskName" ) );
    
    final DBResults resultList = new DBResults();
    IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService( IMFConnectionService.class );
    IMFProjectHandler ph = connService.getProjectHandler( project, null );
    
    try
    {
      ph.executeWithLock( ph, new IMFRunnable()
      {
        public void run( EZSourceConnection conn, IProgressMonitor monitor )
        {
          // The inner monitor parameter hides the outer SubMonitor, so data reports progress on
          // the monitor passed in by the project handler.
          data( conn, monitor, resultList );
        }
      }, LockType.Shared, monitor );
    }
    catch( InterruptedException e )
    {
      throw new CanceledException( "connection interrupted" );
    }
    catch( ExecutionException e )
    {
      ErrorUtils.handleExecutionException( e );
    }    
    ReportDataSource dataSource = new ReportDataSource();
    dataSource.setData( resultList, monitor.newChild( 100 ) );
    
    // Runs after data has filled jobs, progs and cics, so the appendix names exactly the sets that
    // were queried; the argument is not used.
    String appendixStr = prepareAppendixResrsList( null );
    parameters.put( "inputResources", appendixStr );
    
    return dataSource;
  }
  
  // this step method should collect the data from database 
  // and prepare it to be able to create the data source
  private void data( EZSourceConnection conn, IProgressMonitor pmonitor, DBResults dbResults )
  {
    // This is an empty hook in this class, called before any selection is made.
    clearForJasperReport();
    
    SubMonitor monitor = SubMonitor.convert( pmonitor, 100 );
    
    monitor.subTask( Messages.getString( ReportBuilder.class, "collectingData.subtask" ) );
    
    // Each getSelected call filters by the current step and caches its category, so the queries
    // below get the same sets back.
    step = 1;
    jobs = (Set<BaseResourceInput4GUI>) getSelected();
    step = 2;
    progs = (Set<BaseResourceInput4GUI>) getSelected();
    step = 3;
    cics = (Set<BaseResourceInput4GUI>) getSelected();
    
    // An end date set through getReportModel has already been moved to 23:59:59 of its day.
    Timestamp startDate = ((ReportModel)getReportModel()).getStartDate();
    Timestamp endDate = ((ReportModel) getReportModel()).getEndDate();
    
    // add date details in all cases!!!
    parameters.put( "showAppendix", Boolean.TRUE );
    // Runs before any database defaults are filled in, so a missing bound appears in the appendix
    // as the "no date" message rather than the looked-up value.
    buildAppendixDateSection( startDate, endDate );
    
    // we must retrieve min & max date from database
    if( startDate == null || endDate == null ) 
    {
      L.debug( "reading start/end date from database" );
      try
      {
        // Picks the date query that matches the project's database engine.
        ServerType dbEngine = conn.getProjectInfo().getDbEngine();
        
        String data[][] = null;
        switch( dbEngine )
        {
          case SqlServer:
            data = conn.executeSQL( dateSql );  
            break;
          case Db2:
          case Db2Z:
            data = conn.executeSQL( dateDb2 );
            break;
          default:
            break;
        }
        
        // Only the first row is read, with column 0 as the earliest time and column 1 as the
        // latest.
        if( data.length > 0 )
        {
          DateFormat df = new SimpleDateFormat( dateFormat );
          Timestamp d1 = null, d2 = null;
          try
          {
            d1 = new Timestamp( df.parse( data[ 0 ][ 0 ] ).getTime() );
            d2 = new Timestamp( df.parse( data[ 0 ][ 1 ] ).getTime() );
          }
          catch( ParseException e )
          {
            // Any bound whose text fails to parse stays null here, so the matching query parameter
            // stays null too.
            L.error( "exception at parsing default dates from database", e );
          }
          
          // we might need only one date
          startDate = startDate == null ? d1 : startDate; 
          // A bound the user supplied is kept, and only a missing one takes the database value.
          endDate = endDate == null  ? d2 : endDate;
        }
      }
      catch( EZSourceConnectionException e )
      {
        // The failure is logged and reporting goes on with the dates as they were before the
        // lookup.
        L.error( "exception at getting default dates from database", e );
        EZReportErrorLog.err( 
            Messages.getString( ReportBuilder.class, "storedProcedureError.logMessage" ), e );
      }                  
    }
 
    // Cancellation is checked before each category, and every query after that point is skipped,
    // leaving its field in dbResults unset.
    if( !monitor.isCanceled()  )
    {
      if( jobs == null || jobs.isEmpty() )
      {
        L.info( "no jobs selected!" );
      }
      else
      {
        L.debug( "executing query for jobs" );
        // step is reset because the earlier selection calls left it at 3; getSelected then returns
        // the cached jobs set, and the procedure name follows step. The start and end dates are
        // passed as String-typed parameters.
        step = 1;
        SingleQueryResult queryResult = new SingleQueryResult();
          queryForData(
          new Object[]
          { startDate, endDate }, EZSourceDataType.String,
          getSelected(), queryResult, conn );
        
        String[][] results = queryResult.data;
        dbResults.jobsResults = results;
      }
      
      if( !monitor.isCanceled()  )
      {
        if( progs == null || progs.isEmpty() )
        {
          L.info( "no programs selected!" );
        }
        else
        {
          L.debug( "executing query for programs" );
          step = 2;
          SingleQueryResult queryResult = new SingleQueryResult();
            queryForData(
            new Object[]
            { startDate, endDate }, EZSourceDataType.String,
            getSelected(), queryResult, conn );
          
          String[][] results = queryResult.data;
          dbResults.programsResults = results;
        }
        
        if( !monitor.isCanceled() )
        {
          if( cics == null || cics.isEmpty() )
          {
            L.info( "no CICSTrans selected!" );
          }
          else
          {
            L.debug( "executing query for cics" );
            step = 3;
            SingleQueryResult queryResult = new SingleQueryResult();
              queryForData(
              new Object[]
              { startDate, endDate }, EZSourceDataType.String,
              getSelected(), queryResult, conn );
            
            String[][] results = queryResult.data;
            dbResults.cicsResults = results;
          }
        }
      }
    }
    // Marks all the remaining work done whether or not the queries ran.
    monitor.setWorkRemaining( 0 );
  }
  
  /**
   * Stores the period label, and text made of the start label, the start Timestamp or a no-start
   * message, the end label, and the end Timestamp or a no-end message. Timestamp.toString gives
   * yyyy-mm-dd hh:mm:ss.fffffffff.
   */
  private void buildAppendixDateSection( Timestamp startDate, Timestamp endDate )
  {
    parameters.put( "resourcesSummary.2", 
        Messages.getString( ReportBuilder.class, "report.appendix.period.label" ) );
    
    StringBuffer res = new StringBuffer();
    
    res.append( Messages.getString( ReportBuilder.class, "report.appendix.period.startDate.label" ) );
    res.append( startDate != null ? 
        startDate.toString() : 
          Messages.getString( ReportBuilder.class, "report.appendix.period.noStartDate.message" ) );
    res.append( Messages.getString( ReportBuilder.class, "report.appendix.period.endDate.label" ) );
    
    res.append( endDate != null ? 
        endDate.toString() : 
          Messages.getString( ReportBuilder.class, "report.appendix.period.noEndDate.message" ) );
    
    parameters.put( "inputResources.2", res.toString() );
  }

  /**
   * With step 0, returns a copy of all inputs. With steps 1 to 3, returns the cached set, or
   * builds it by type code and caches it; for example, with step 2, progs null and inputs coded
   * 21, 22, 21, it stores and returns the two code-21 inputs. Any other step returns null.
   */
  @Override
  protected Collection getSelected()
  {
    Collection<BaseResourceInput4GUI> all = null;
    Set<BaseResourceInput4GUI> sel = null;
    // Needs report to exist already, since it reads the "inputs" property and casts it to a Set.
    all = (Set<BaseResourceInput4GUI>) report.getProperty( "inputs" );
    
    if( step == 0 )
    {
      sel = new HashSet<>( all );
    }
    else
    {
      // resource type codes: 21 programs, 22 jobs, 23 CICS transactions
      Integer type = null;
      switch( step )
      {
        case 1:
          if( jobs == null )
          {
            type = 22;
          }
          else
          {
            sel = jobs;
          }
          break;
        case 2:
          if( progs == null )
          {
            type = 21;
          }
          else
          {
            sel = progs;
          }
          break;
        case 3:
          if( cics == null )
          {
            type = 23;
          }
          else
          {
            sel = cics;
          }
          break;
        default:
          break;
      }
      
      if( type != null )
      {
        sel = new HashSet<>();
        
        for(Iterator iterator = all.iterator(); iterator.hasNext();)
        {
          final BaseResourceInput4GUI inpt = (BaseResourceInput4GUI) iterator.next();
          if( inpt.getTypeCode().equals( type ) )
          {
            sel.add( inpt );
          }
        }
        
        // Stores the new set in its category field, so the next call for the same step returns
        // this same instance.
        switch( type )
        {
          case 21:
            progs = sel;
            break;
          case 22:
            jobs = sel;
            break;
          case 23:
            cics = sel;
            break;          
          default:
            break;
        }
        
        L.debug( "type: {} -- selected: {}", type, sel );
        
      }
    }
    
    return sel;
  }
  
  protected void clearForJasperReport()
  {
  }
 
  /**
   * Delegates so that the procedure name always follows the current step.
   */
  protected String getProcedure()
  {
    return getSelectiveProcedure();
  }
  
  /**
   * Maps steps 1, 2 and 3 to the jobs, programs and CICS procedure names; any other step gives
   * null.
   */
  protected String getSelectiveProcedure()
  {
    String proc = null;
    
    switch( step )
    {
      case 1:
        proc = "EZReports_MainframeRuntimePerf_Jobs";
        break;
      case 2:
        proc = "EZReports_MainframeRuntimePerf_Programs";
        break;
      case 3:
        proc = "EZReports_MainframeRuntimePerf_Cics";
        break;
      default:
        break;
    }
      
    return proc;
  }
  
  @Override
  public JasperPrint getReportDocument()
  {
    // Returns null when no model has been created yet.
    return report != null ? report.print : null;
  }
  
  /**
   * Adds locale, localized labels and separateColumn=false to the same parameters map that
   * getDataSource filled, and returns that map, so the template gets the values from both calls.
   */
  public Map getReportParameters( IProgressMonitor pmonitor )
  {
    SubMonitor monitor = SubMonitor.convert( pmonitor, 100 );
    monitor.setTaskName( Messages.getString( ReportBuilder.class, "computeParameters.process.name" ) );
    
    addLocaleParameter( parameters );

    putExternalizedParameters( parameters );
    
    parameters.put( "separateColumn", Boolean.valueOf( false  ) );
    
    monitor.worked( 100 );
    return parameters;
  }
  
  protected void putExternalizedParameters( Map params )
  {
    String externalized = Messages.getString( ReportBuilder.class, "report.title" );
    params.put( "report.title", externalized );
    
    externalized = Messages.getString( ReportBuilder.class, "resources.summary.lbl" );
    params.put( "resourcesSummary", externalized );
    // applicationsName is passed through as it is for the title field.
    params.put( "title.appFieldValues", applicationsName );
    
    params.put( "summaryLabel", Messages.getString( ReportBuilder.class, "report.group.summary.title" ) );
  }

  /**
   * Path of the compiled Jasper template, relative to the class path.
   */
  protected String getReportTemplatePath()
  {
    return "reports/mainframePerformance.jasper";
  }
  
  /**
   * Creates the model once, from the inputs keys "selected resources", "start date" and "end
   * date"; later calls return the same instance even if inputs change.
   */
  @Override
  public AbstractReport getReportModel()
  {
    if( report == null )
    {
      report = new ReportModel( project, getSelectionFlagFromInputs() );
      report.setInput( inputs.get( "selected resources" ) );
      // The start date keeps the time of day it arrived with.
      Date d = (Date) inputs.get( "start date" );
      SimpleDateFormat df = new SimpleDateFormat( dateFormat );
      if (d != null ) ((ReportModel)report).setStartDate( new Timestamp( d.getTime() ));
      d = (Date) inputs.get( "end date" );
      if (d != null ) 
      {
        // include the whole end day
        d.setHours( 23 );
        // These setters change the Date object held in inputs itself, so a midnight end date
        // becomes 23:59:59 of that day, with the milliseconds unchanged.
        d.setMinutes( 59 );
        d.setSeconds( 59 );
        ((ReportModel)report).setEndDate( new Timestamp( d.getTime() ));
      }
      // Copies owner details from the same inputs map.
      setOwnerInfos( inputs );
    }
    
    return report;
  }

  /**
   * The argument is ignored. Jobs are listed by object name with comma separators, while programs
   * and CICS transactions use the set's toString, which puts brackets around the elements; each
   * section sits between its own localized labels.
   */
  @Override
  protected String prepareAppendixResrsList( Set prgList )
  {
    StringBuffer sb = new StringBuffer();
    
    if( jobs != null && !jobs.isEmpty() )
    {
      sb.append( Messages.getString( ReportBuilder.class, "report.appendix.jobs.startLabel" ) );
      String jobName;
      for( BaseResourceInput4GUI obj: jobs )
      {
        jobName = obj.getObject().getName();
        sb.append( jobName );
        sb.append( ", " );
      }
      // The set is not empty here, so at least one ", " exists to remove from the end.
      sb.setLength( sb.length() - 2 );
      sb.append( Messages.getString( ReportBuilder.class, "report.appendix.jobs.endLabel" ) );
    }
    
    if( progs != null && !progs.isEmpty() )
    {
      sb.append( Messages.getString( ReportBuilder.class, "report.appendix.programs.startLabel" ) );
      sb.append( progs.toString() );
      sb.append( Messages.getString( ReportBuilder.class, "report.appendix.programs.endLabel" ) );
    }
    
    if( cics != null && !cics.isEmpty() )
    {
      sb.append( Messages.getString( ReportBuilder.class, "report.appendix.cics.startLabel" ) );
      sb.append( cics.toString() );
      sb.append( Messages.getString( ReportBuilder.class, "report.appendix.cics.endLabel" ) );
    }
    
    return sb.toString();
  }

  /**
   * Empties and nulls the cached selections, so a later getSelected rebuilds them from the inputs,
   * then lets the superclass release its own data.
   */
  @Override
  public void cleanMemory()
  {
    if( cics != null )
    {
      cics.clear();
      cics = null;
    }
    
    if( jobs != null )
    {
      jobs.clear();
      jobs = null;
    }
    
    if( progs != null )
    {
      progs.clear();
      progs = null;
    }
    
    super.cleanMemory();
  }
}
