/*
 * Fills a compare model with the files of one application. It finds the application's id by name,
 * then queries the pj_file rows of that application's programs. Each file is grouped under its
 * folder path, so the model maps a path to a pair of folder id and file set. Folder paths are
 * built from the pj_folder rows and cached in folders. That cache and currentParent are instance
 * fields shared by every build, and buildCompareModel resets both at its start.
 */
package com.ez.report.application.ezreport.reports.summary.compare.app;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.Pair;
import com.ez.report.application.ezreport.reports.summary.compare.CompareManager;
import com.ez.report.application.ezreport.reports.summary.compare.EZFile;
import com.ez.report.application.reports.SingleQueryResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manager for the compare applications report.
 */
@SuppressWarnings("nls") //$NON-NLS-1$
public class CompareApplicationsManager extends CompareManager {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                           "© Copyright Example Vendor Ltd. 2003, 2023.\n" + //$NON-NLS-1$
                                           "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
                                           "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n"; //$NON-NLS-1$

   private static final Logger L = LoggerFactory.getLogger(CompareApplicationsManager.class);

   private static final String folderQuery = "select * from pj_folder"; //$NON-NLS-1$
   /**
    * The text ends at "Applicationid= " so the numeric id can be appended directly.
    * filesQuery_part2 then closes the subquery's parenthesis.
    */
   private static final String filesQuery_part1 = "select * from pj_file where filepath in ( SELECT distinct components.resourcePath FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) INNER JOIN (Applications INNER JOIN AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID) ON Components.ComponentID = AppToComponents.ComponentID WHERE (((Components.ResourceType)=5)) and (Programs.OccurID <> 0) " + //$NON-NLS-1$
         "\t and applications.Applicationid= ";
   private static final String filesQuery_part2 = " ) ";

   /**
    * Builds a compare model.
    * For each folder all files are listed.
    * @param model the model to be build
    * @param bridge the connection to use for querying data
    * @return the status of the operation
    */
   @Override
   protected IStatus buildCompareModel(Map<String, Pair<Integer, Set<EZFile>>> model, EZSourceConnection bridge, String project, String application, IProgressMonitor pmonitor) {
      // Ninety ticks are spread as three steps of 30: the id lookup, the file query, and the model
      // fill.
      SubMonitor monitor = SubMonitor.convert(pmonitor, 90);
      // based on application name, get application id
      folders.clear();
      currentParent = -1;
      // The name is quoted through toSqlLiteral, so a name such as a'b becomes 'a''b' in the
      // query.
      String q = String.format("select ApplicationID from Applications where ApplicationName = %s ", toSqlLiteral(application));
      SingleQueryResult queryResult = querySQLForData(bridge, q);
      // Expects the name to match at least one application, and uses only the first row's first
      // column.
      String appId = (queryResult.data)[0][0];
      monitor.worked(30);
      queryResult = querySQLForData(bridge, filesQuery_part1 + appId + filesQuery_part2);
      String[][] results = queryResult.data;
      monitor.worked(30);
      // A null result means no files were found. A warning is logged, and the method still returns
      // OK with the model unchanged.
      if (results != null) {
         // All folder rows are fetched once and reused for every path lookup in the loop.
         SingleQueryResult queryResult2 = querySQLForData(bridge, folderQuery);
         String[][] results2 = queryResult2.data;
         // put queryResult in the model
         for (int i = 0; i < results.length; i++) {
            // Reads the row by position: 0 file id, 1 name, 2 file type id, 3 folder id, 4 file
            // path.
            Integer idFile = new Integer(Integer.parseInt(results[i][0]));
            String fileName = results[i][1];
            Integer idFileType = new Integer(Integer.parseInt(results[i][2]));
            Integer idFolder = new Integer(Integer.parseInt(results[i][3]));
            String filePath = results[i][4];
            
            
            String folderPath = folders.get(idFolder);
            if (folderPath == null) {
               folderPath = getPath(idFolder, results2);
               folders.put(idFolder, folderPath);
            }
            // The first file of a folder creates the pair and its set under that path. Later files
            // in the same folder are added to that existing set.
            Pair<Integer, Set<EZFile>> pair = model.get(folderPath);
            Set<EZFile> files = null;
            if (pair == null) {
               files = new HashSet<>();
               pair = new Pair<>(idFolder, files);
               model.put(folderPath, pair);
            } else {
               files = pair.getSecond();
            }
            files.add(new EZFile(fileName, idFile, idFileType, idFolder, filePath));
         }
      } else {
         L.warn("project has no files in given application!");
      }
      // These final ticks are reported even when no files were found.
      monitor.worked(30);
      return Status.OK_STATUS;
   }

   /**
    * Caches folder id to full path for the build in progress.
    */
   Map<Integer, String> folders = new HashMap<>();
   /**
    * Holds the parent id of the folder getPath visited last. A value of -1 marks a root folder and
    * ends the recursion.
    */
   int currentParent = -1;

   /**
    * A null value becomes unquoted NULL. Any other value has each single quote doubled and is
    * wrapped in single quotes.
    */
   private static String toSqlLiteral(String value) {
      if (value == null) {
         return "NULL";
      }
      return "'" + value.replace("'", "''") + "'";
   }

   /**
    * Finds the folder row by id, with columns 0 id, 1 name and 3 parent id, and returns the
    * parent's path, a slash and the folder name. The while loop runs only once, because the
    * recursive call sets currentParent back to -1 when it reaches the root. For example, with
    * folder 7 named "b" whose parent 3 named "a" has parent -1, the result is "a/b". When no row
    * has the id, the path comes back empty.
    */
   private String getPath(Integer idFolder, String[][] folderResults) {
      String path = "";
      for (int i = 0; i < folderResults.length; i++) {
         Integer id = Integer.valueOf(Integer.parseInt(folderResults[i][0]));
         if (id.equals(idFolder)) {
            String folderName = folderResults[i][1];
            Integer idParent = Integer.valueOf(Integer.parseInt(folderResults[i][3]));
            currentParent = idParent;
            while (currentParent != -1) {
               path = getPath(idParent, folderResults);
               path += "/"; //$NON-NLS-1$
            }
            path += folderName;
            return path;
         }
      }

      return path;
   }

}
