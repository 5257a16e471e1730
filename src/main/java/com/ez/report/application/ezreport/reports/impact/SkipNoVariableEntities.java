/*
 * Filters report rows down to programs or includes that have variables. filterResults asks
 * getValidIds for one SQL query's result, split into an id list and an ancestor list. It then
 * keeps rows whose column 1 is a listed id, or rows with at least four columns whose column 3 is
 * "8" and whose column 0 is a listed ancestor. getValidIds takes a connection from
 * EZSourceConnectionManager and releases it in a finally block. When the query fails or returns no
 * rows, filterResults returns the input unchanged.
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.EZSourceNativeException;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.utils.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkipNoVariableEntities implements ProgramOrIncludesDetailFilter
{

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5737-B16\n© Copyright Acme Software 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n";
   
   /**
    * Program query: programs owning at least one variable with IsCopy = 0, with the ancestor
    * column that getValidIds collects from column 1.
    */
   private final static String queryForPrograms = "select distinct Programs.ProgramID, Programs.ancestor, Programs.ProgramTypeID\r\n" + 
      	"\tfrom Programs inner join Variables on Programs.ProgramID = Variables.ProgIDReference\r\n" + 
      	"\twhere Variables.IsCopy = 0";
   /**
    * Include query: path IDs of occurrences that variables point to; the two empty literals keep a
    * three-column shape, so row[1] is empty and no ancestors are collected for includes.
    */
   private final static String queryForIncludes = "select distinct Occurrences.PathID, '', ''\r\n" + 
      	"\tfrom Variables inner join Occurrences On Variables.OccurID = Occurrences.OccurID";

   private static final Logger LOG = LoggerFactory.getLogger(SkipNoVariableEntities.class);
   
   @Override
   public String[][] filterResults(String[][] results, boolean forPrograms)
   {
      LOG.debug("filtering results without variables for type: {}", forPrograms?"programs":"includes");
      Pair<List<String>, List<String>> idAnc = null;
      try {
         idAnc = getValidIds(forPrograms);
      } catch (EZSourceNativeException e) {
         LOG.error("error occured. will not filter", e);
      }
      // Null means the query failed or returned no rows; then every row is kept instead of
      // dropping them all.
      if(idAnc == null){
         return results;
      }
      //keep only the entities that have variables
      LinkedList<String[]> filtered = new LinkedList<String[]>();
      for(String[] row : results){
         // Column 1 of a report row is matched against the query's first column; contains on an
         // ArrayList is a linear scan per row.
         if(idAnc.getFirst().contains(row[1])){
            filtered.add(row);
         }
         else if(row.length > 3 && row[3].equals("8") && idAnc.getSecond().contains(row[0]))
         {
            filtered.add(row);
         }
      }
      String ret[][] = filtered.toArray(new String[0][]);
      return ret;
   }

   private Pair<List<String>, List<String>> getValidIds(boolean forPrograms)
   {
      String query = forPrograms ? queryForPrograms : queryForIncludes;
      String[][] rows = null;
      EZSourceConnection bridge = null;
      try
      {
         // The connection is released in the finally block even when executeSQL throws; both catch
         // blocks only log, leaving rows null.
         bridge = EZSourceConnectionManager.getCurrent();
         rows = bridge.executeSQL(query);
      }
      catch (EZSourceConnectionException ex)
      {
         LOG.error("getValidIds()", ex);
      }
      catch (Exception e)
      {
            LOG.error("getValidIds()", e);
      }
      finally
      {
         if (bridge != null)
         {
            EZSourceConnectionManager.release(bridge);
         }
      }
      // Stays null for a null or empty result, which filterResults treats as "do not filter".
      Pair<List<String>, List<String>> ret = null;
      ArrayList<String> listIds = null;
      Set<String> listAncestors = null;
      if (rows != null && rows.length > 0)
      {
         ret = new Pair<List<String>, List<String>>();
         listIds = new ArrayList<String>();
         // A set drops duplicate ancestors: rows (P1, A), (P2, A), (P3, "") give ids [P1, P2, P3]
         // and ancestors [A].
         listAncestors = new HashSet<String>();
         for (String[] row : rows)
         {
            listIds.add(row[0]);
            if (row[1] != null && !row[1].isEmpty())
               listAncestors.add(row[1]);
         }
         ret.setFirst(listIds);
         // The ancestor set is copied into a list because the pair holds lists; ancestor order is
         // not kept.
         ret.setSecond(new ArrayList<String>(listAncestors));
         return ret;
      }
      return ret;
   }

}
