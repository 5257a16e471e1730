/*
 * Compares two projects by filling a left and a right folder-keyed model and then sorting their
 * files into added, removed and changed maps. execute builds the left model first and then the
 * right one. Each build runs on its own WorkThread, which takes a shared lock on the project
 * handler and calls the subclass's buildCompareModel with the connection, while the calling thread
 * blocks until the worker notifies it. makeDiff runs only if both builds return Status.OK_STATUS.
 * It moves folders that exist on one side only, and matches files inside shared folders by
 * case-insensitive name and file type; contentChanged compares each matched pair's streams by
 * running CRC32. The result maps and both models keep their contents across calls until clean
 * empties them, so the getters return the last run's output.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceNativeException;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.Pair;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.SingleQueryResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This abstract class manages the comparison of two projects; this task is done
 * in 2 steps: 1) construct a model of the project; 2) compare the two models.
 * <p>
 * The {@link #execute(IProgressMonitor)} method builds each model within a
 * separate worker thread and waits for it to finish.
 * 
 * @see IMFConnectionService
 */
public abstract class CompareManager
{
   public static final String COPYRIGHT = 
      "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n© Copyright Sample Vendor 2003, 2021.\n" +
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
      "restricted by GSA ADP Schedule Contract with Sample Vendor\n\n";
   
   private static final Logger L = LoggerFactory.getLogger(CompareManager.class);
   
   /**
    * Result maps keyed by folder, each value pairing the folder's integer from the model with a
    * set of files; makeDiff fills added, removed, leftChanged and rightChanged.
    */
   private Map<String, Pair<Integer, Set<EZFile>>> added = new HashMap<>();
   private Map<String, Pair<Integer, Set<EZFile>>> changed = new HashMap<>();
   private Map<String, Pair<Integer, Set<EZFile>>> removed = new HashMap<>();
   private Map<String, Pair<Integer, Set<EZFile>>> leftChanged = new HashMap<>();
   private Map<String, Pair<Integer, Set<EZFile>>> rightChanged = new HashMap<>();
   /**
    * The two models filled by buildCompareModel; makeDiff takes out the folders found on one side
    * only, so after a diff these hold just the folders both sides share.
    */
   private Map<String, Pair<Integer, Set<EZFile>>> left = new HashMap<>();
   private Map<String, Pair<Integer, Set<EZFile>>> right = new HashMap<>();
   
   /**
    * Project and application names passed to buildCompareModel for each side; they must be set
    * through the setters before execute.
    */
   protected String leftProject;
   protected String leftApplication;
   protected String rightProject;
   protected String rightApplication;
   
   public CompareManager()
   {
   }
   
   public void setLeftProject(String leftPrj)
   {
      leftProject = leftPrj;
   }
   
   public void setRightProject(String rightPrj)
   {
      rightProject = rightPrj;
   }
   
   public void setLeftApplication(String leftApplication)
   {
      this.leftApplication = leftApplication;
   }
   
   public void setRightApplication(String rightApplication)
   {
      this.rightApplication = rightApplication;
   }
  
   
   /**
    * Executes the comparison; after this method finishes its execution the following tasks will be true:
    * <ul>
    *    <li> the compare model for each project is build (see {@link #buildCompareModel(Map, EZSourceConnection, String, String, IProgressMonitor)}) </li>
    *    <li> the differences are calculated inside the {@link #added}, {@link #removed}, {@link #leftChanged}, {@link #rightChanged} maps</li>
    * </ul>
    * 
    * @return the status of the operation (ends with errors or not)
    */
   public IStatus execute(IProgressMonitor pmonitor)
   {
      // The 90 units are split evenly: 30 for each model build and 30 for the diff.
      SubMonitor monitor = SubMonitor.convert(pmonitor,
            Messages.getString(CompareManager.class, "executingcompare.taskname"), 90);
      IStatus status = getCompareModel(left, leftProject, leftApplication, monitor.newChild(30));
      // Each later step runs only when the previous one returned Status.OK_STATUS, so a failed or
      // cancelled left build skips the right build and the diff, and its status is returned as is.
      if (Status.OK_STATUS.equals(status))
         status = getCompareModel(right, rightProject, rightApplication, monitor.newChild(30));
      if (Status.OK_STATUS.equals(status))
      {
         monitor.subTask(Messages.getString(CompareManager.class, "calculatingDifferences.subtask"));
         status = makeDiff(monitor.newChild(30));
         monitor.subTask("");
      }
      return status;
   }
   
   /**
    * Builds the compare model (see {@link EZFile}) of the given project and application into
    * the given map, which holds for each folder a pair of an integer and the files of that folder.
    */
   protected abstract IStatus buildCompareModel(Map<String, Pair<Integer, Set<EZFile>>> model, EZSourceConnection connection, String project, String application, IProgressMonitor monitor);
  
   /*
    * support methods
    */
   public Map<String, Pair<Integer, Set<EZFile>>> getAdded()
   {
      return added;
   }
   
   public Map<String, Pair<Integer, Set<EZFile>>> getChanged()
   {
      return leftChanged;
   }
   
   public Map<String, Pair<Integer, Set<EZFile>>> getLeftChanged()
   {
      return leftChanged;
   }
   
   public Map<String, Pair<Integer, Set<EZFile>>> getRightChanged()
   {
      return rightChanged;
   }
   
   public Map<String, Pair<Integer, Set<EZFile>>> getRemoved()
   {
      return removed;
   }
   
   /*
    * support data structures
    */
   class WorkThread extends Thread
   {
      /**
       * Inputs set by getCompareModel before start; status is written by the worker and read by
       * the caller after it wakes.
       */
      private IProgressMonitor monitor;
      private IStatus status;
      private String application;
      private String project;
      private Map<String, Pair<Integer, Set<EZFile>>> model;
      
      @Override
      public void run()
      {
         // Looks up the project's handler by name through the connection service; a null handler
         // ends the thread with an error status and no model.
         IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
         IMFProjectHandler ph = connService.getProjectHandler(project, null);
         if (ph != null)
         {
            try
            {
               // Runs the model build under a shared lock on the project; the runnable receives
               // the connection, and reports progress to the outer monitor rather than the one
               // passed to it.
               ph.executeWithLock(ph, 
                     new IMFRunnable()
                     {
                        @Override
                        public void run(EZSourceConnection conn, IProgressMonitor pmonitor)
                        {
                           if (conn != null)
                           {
                              monitor.subTask(Messages.getString(CompareManager.class, "buildModel.subtask", new String[] { project }));
                              // The subclass fills the model map in place, and its returned status
                              // becomes this thread's result.
                              status = buildCompareModel(model, conn, project, application, monitor);
                              monitor.subTask("");
                           }
                           else
                           {
                              L.error("connection null for project: {}", project);
                              status = new Status(IStatus.ERROR, "com.ez.mainframe.reports.gui",
                                    Messages.getString(CompareManager.class, "noconnection.status.error", new String[] { project }));
                           }
                        }
                     }, 
                     LockType.Shared, monitor);
            }
            catch (InterruptedException e)
            {
               // Either failure of the locked run is logged and reported as the same
               // data-collection error for this project.
               L.error("", e);
               status = new Status(IStatus.ERROR, "com.ez.mainframe.reports.gui",
                           Messages.getString(CompareManager.class, "error.collectingData.status.error", new String[] { project }));
            }
            catch (ExecutionException e)
            {
               L.error("", e);
               status = new Status(IStatus.ERROR, "com.ez.mainframe.reports.gui",
                           Messages.getString(CompareManager.class, "error.collectingData.status.error", new String[] { project }));
            }
            finally
            {
               // Wakes getCompareModel, which waits on this thread object; since the caller holds
               // this monitor from before start until wait releases it, this notify cannot run
               // before the caller is waiting.
               synchronized (this)
               {
                  notifyAll();
               }
            }
         }
         else 
         {
            L.error("null project handler for project: {}", project);
            status = new Status(IStatus.ERROR, "com.ez.mainframe.reports.gui",
                  Messages.getString(CompareManager.class, "errorAccessingProject.status.error", new String[] { project }));
         }
      }
      
      public void setModel(Map<String, Pair<Integer, Set<EZFile>>> model)
      {
         this.model = model;
      }
      
      public void setApplication(String application)
      {
         this.application = application;
      }
      
      public void setProject(String project)
      {
         this.project = project;
      }
      
      public IStatus getStatus()
      {
         return status;
      }
      
      public void setMonitor(IProgressMonitor monitor)
      {
         this.monitor = monitor;
      }
   }
   
   /*
    * private methods
    */
   private IStatus getCompareModel(Map<String, Pair<Integer, Set<EZFile>>> model,
         String project, String application, IProgressMonitor monitor)
   {
      // Builds one side's model on a separate worker thread and blocks until it finishes,
      // returning the worker's status.
      WorkThread t = new WorkThread();
      t.setMonitor(monitor);
      t.setName(Messages.getString(CompareManager.class, 
            "compareData.thread", new String[] {project}));
      t.setProject(project);
      t.setApplication(application);
      t.setModel(model);
      IStatus status;
      synchronized (t)
      {
         t.start();
         try 
         {
            // Released by the notifyAll in WorkThread.run; if this wait is interrupted, the error
            // is only logged and the worker's status is read anyway.
            t.wait();
         }
         catch (InterruptedException e)
         {
            L.error("Error:", e);
         }
         status = t.getStatus();
      }
      return status;
   }
   
   /**
    * make the difference between left and right and puts the output in added, removed, leftChanged, rightChanged
    */
   private IStatus makeDiff(IProgressMonitor pmonitor)
   {
      SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
      IStatus st = Status.OK_STATUS;
      
      // Folder keys only in left, only in right, and in both are copied into new sets, so the
      // loops below can remove entries from left and right without changing the sets they iterate;
      // a one-sided folder moves whole into added or removed.
      Set<String> leftMinusRight = new HashSet<>(left.keySet());
      leftMinusRight.removeAll(right.keySet());
      
      Set<String> rightMinusLeft = new HashSet<>(right.keySet());
      rightMinusLeft.removeAll(left.keySet());
      
      Set<String> intersect = new HashSet<>(left.keySet());
      intersect.retainAll(right.keySet());
      
      // objects that were added in the left set
      for (String folder : leftMinusRight)
         added.put(folder, left.remove(folder));
      monitor.worked(10);
      
      // objects that were removed from the left set (existed in right)
      for (String folder : rightMinusLeft)
         removed.put(folder, right.remove(folder));
      monitor.worked(10);
      
      // objects that are in both sets
      for (String folder : intersect)
      {
         // On cancel the loop stops with CANCEL_STATUS; folders already processed keep their
         // entries in the output maps and the rest are left unprocessed.
         if (monitor.isCanceled())
         {
            st = Status.CANCEL_STATUS;
            monitor.done();
            break;
         }
         
         Pair<Integer, Set<EZFile>> lrPair = left.get(folder);
         Pair<Integer, Set<EZFile>> rlPair = right.get(folder);
         // Per folder, l_r_files collects left files with no right match, while l_int_files and
         // r_int_files collect both copies of matched files whose content differs.
         Set<EZFile> l_r_files = new HashSet<>();
         Set<EZFile> r_l_files = new HashSet<>();
         Set<EZFile> l_int_files = new HashSet<>();
         Set<EZFile> r_int_files = new HashSet<>();
         // Starts as a copy of every right file; each file matched to a left file is removed from
         // it, so what remains exists only on the right.
         r_l_files = new HashSet<>(rlPair.getSecond());
         
         boolean found = false;
         for (EZFile fl : lrPair.getSecond())
         {
            found = false;
            for (EZFile fr : rlPair.getSecond())
            {
               // A match needs the same file name ignoring case and an equal idFileType, and the
               // first such right file is taken; README.TXT and readme.txt of the same type pair
               // up, for example.
               if (fl.fileName.equalsIgnoreCase(fr.fileName) && fl.idFileType.equals(fr.idFileType))
               {
                  // Only matched files with differing content count as changed; equal ones are
                  // just dropped from the right-only set.
                  if (contentChanged(fl.getInputStream(), fr.getInputStream()))
                  {
                     r_int_files.add(fr);
                     l_int_files.add(fl);
                  }
                  r_l_files.remove(fr);
                  found = true;
                  break;
               }
            }
            
            if (!found)
               l_r_files.add(fl);
         }

         /*
          * merge the
          *   changed
          *   added
          *   removed
          * sets 
          */
         addFilesTo(added, folder, lrPair, l_r_files);
         // A folder present on both sides can thus also appear in added and removed, holding only
         // its unmatched files, and in leftChanged and rightChanged, holding each side's copy of a
         // changed file.
         addFilesTo(removed, folder, rlPair, r_l_files);
         addFilesTo(leftChanged, folder, lrPair, l_int_files);
         addFilesTo(rightChanged, folder, rlPair, r_int_files);
         
         // Integer share of the remaining 80 units per shared folder: 3 folders give 26 each, 78
         // in total; an empty intersection never reaches this division.
         monitor.worked(80 / intersect.size());
      }
      
      return st;
   }
   
   /**
    * Reports whether two streams differ by reading both in 1024-byte chunks and comparing the
    * chunk lengths and the running CRC32 of everything read so far; any exception counts as a
    * change, and both streams are closed before returning.
    */
   private boolean contentChanged(InputStream is1, InputStream is2)
   {
      boolean changed = true;
      boolean equals = true;
      CheckedInputStream cis1 = null;
      CheckedInputStream cis2 = null;
      try
      {
         cis1 = new CheckedInputStream(is1, new CRC32());
         cis2 = new CheckedInputStream(is2, new CRC32());
         byte[] buf = new byte[1024];
         
         int read1 = -1;
         int read2 = -1;
         compare:
         {
            do 
            {
               // Both reads share one buffer; only the lengths and the checksums kept by each
               // CheckedInputStream are compared, never the buffer bytes.
               read1 = cis1.read(buf);
               read2 = cis2.read(buf);
               
               // Different chunk lengths, such as 1024 against 300, mean different content at
               // once.
               if (read1 != read2)
               {
                  equals = false;
                  break compare;
               }
               // both streams ended with equal checksums
               if (read1 < 0)
                  break compare;
            } while (cis1.getChecksum().getValue() == cis2.getChecksum().getValue());
            
            // Reached only when the loop exits because the running checksums diverged.
            equals = false;
         }
      }
      catch (Exception e)
      {
         L.error("error when comparing", e);
         // A failure while reading, including a null wrapped stream, is treated as changed
         // content.
         equals = false;
      }
      finally
      {
         // Closing also closes the wrapped stream; a null wrapped stream makes close throw
         // NullPointerException, which is logged here instead of propagating.
         if (cis1 != null)
         {
            try
            {
               cis1.close();
            }
            catch (IOException e)
            {
               L.error("error closing stream 1", e);
            }
            catch (NullPointerException npe)
            {
               L.error("dumy test - error closing stream 1 - the input "
                     + "stream is null", npe);
            }
         }
         if (cis2 != null)
         {
            try
            {
               cis2.close();
            }
            catch (IOException e)
            {
               L.error("error closing stream 2", e);
            }
            catch (NullPointerException npe)
            {
               L.error("dumy test - error closing stream 2 - the input "
                     + "stream is null", npe);
            }
         }
      }
      changed = !equals;
      
      return changed;
   }
   
   /**
    * adds the set of files 'diff' to the entry of 'folder' in the map target,
    * creating the entry from the first value of 'pair' when it is missing
    */
   private void addFilesTo(Map<String, Pair<Integer, Set<EZFile>>> target, 
         String folder, Pair<Integer, Set<EZFile>> pair, Set<EZFile> diff)
   {
      // An empty diff adds nothing, so no folder entry with an empty set is created.
      if (diff.size() > 0)
      {
         Pair<Integer, Set<EZFile>> tmpPair = target.get(folder);
         if (tmpPair == null)
         {
            // A new entry keeps the source pair's integer and stores the diff set itself, which
            // later calls for the same folder extend through addAll.
            tmpPair = new Pair<>(pair.getFirst(), diff);
            target.put(folder, tmpPair);
         }
         else 
         {
            tmpPair.getSecond().addAll(diff);
         }
      }
   }

   /**
    * Empties the result maps and both models; execute only adds to these maps, so without this a
    * second run mixes in the earlier results.
    */
   public void clean()
   {
      added.clear();
      changed.clear();
      removed.clear();
      leftChanged.clear();
      rightChanged.clear();
      left.clear();
      right.clear();
   }
   
   public SingleQueryResult querySQLForData(EZSourceConnection bridge, String query)
   {
      // Runs the SQL on the given connection; on EZSourceNativeException the error is logged and
      // the result is returned without its data assigned.
      SingleQueryResult queryResult = new SingleQueryResult();
      try
      {
         queryResult.data = bridge.executeSQL(query);
      }
      catch (EZSourceNativeException e)
      {
         L.error("exception at executing stored procedure", e);
         EZReportErrorLog.err(Messages.getString(CompareManager.class,
               "storedProcedureError.logMessage"), e);
      }
      return queryResult;
   }
}
