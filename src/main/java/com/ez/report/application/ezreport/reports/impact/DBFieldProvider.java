/*
 * Lists the fields of the database table picked earlier in the report wizard, for a single-choice
 * list page. getItems reads the chosen table from the wizard and builds a query by table id, or by
 * table name when there is no id. It runs the query over the given connection and turns each
 * result row into a list item. It also sets the description that getDescription returns, so
 * getDescription should be read after getItems.
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBFieldProvider implements SelectSingleFromListPage.ListDetailProvider
	{
		public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n" +
				"5737-B16\n" +
				"© Copyright Example Corp. 2003, 2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
				"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
		private static final Logger L=LoggerFactory.getLogger(DBFieldProvider.class);
		PrepareReportWizard wiz;
		private String title;
		private String description;
		private String entityType = null;
		private String parentType = null;

		public DBFieldProvider(PrepareReportWizard wizard)
			{
				wiz = wizard;
				entityType = Messages.getString(DBFieldProvider.class, "entityType");
				parentType = Messages.getString(DBFieldProvider.class, "parentType");

				// Only the title is built here; the description depends on the query result and is
				// set in getItems.
				title = Messages.getString(DBFieldProvider.class, "title", new String[]{entityType});
			}

		public List<SelectSingleFromListPage.ListItem> getItems(EZSourceConnection bridge, IProgressMonitor monitor)
			{
				Integer tblID = null;
				String tblName = null;
				try
					{
						// The selected item holds the table name at index 0 and its id as text at
						// index 1. A non-numeric id, say "T1", throws and leaves tblID null while
						// keeping the name already read, so the name query is used.
						SelectSingleFromListPage.ArrayListItem itm = (SelectSingleFromListPage.ArrayListItem) wiz.getValue("selectedDBTableID");
						if (itm != null)
							{
								tblName = itm.getStringArray()[0]; //name
								if (itm.getStringArray()[1] != null)
								    tblID = Integer.valueOf(itm.getStringArray()[1]); //id
							}
					}
				catch (Exception ex)
					{
						L.warn("", ex);
						tblID = null;
					}
				// With neither an id nor a non-empty name there is nothing to query, and null is
				// returned.
				if (tblID == null && (tblName == null || tblName.isEmpty()))
					{
						L.warn("no dbTable selected!");
						return null;
					}
				if (monitor == null)
					monitor = new NullProgressMonitor();
				SubMonitor sub = SubMonitor.convert(monitor, -1);
				sub.setTaskName(Messages.getString(DBFieldProvider.class, "get.res.task.name"));

				String query = "SELECT FieldName,SqlFieldID FROM SqlFields WHERE SqlTableID = ";
				// Without an id, the table is matched by name, with quotes doubled so ORD'X
				// becomes ORD''X inside the literal.
				if (tblID == null)
					{
						query = "SELECT SqlFields.FieldName,SqlFields.SqlFieldID FROM SqlFields INNER JOIN SqlTables ON SqlFields.SqlTableID=SqlTables.SqlTableID WHERE Sqltables.Tablename = '";
						// escape quotes so the table name stays a literal
						query = query + tblName.replace("'", "''")+"'";
					}
				else
					query += tblID;
				List<SelectSingleFromListPage.ListItem> items = null;
				String[][] rez=null;
				try
					{
						rez = bridge.executeSQL(query);
					}
				catch (EZSourceConnectionException e)
					{
						L.error("getItems()", e);
						items= null;
					}
				// Cancellation is checked only after the query has returned, and a cancelled run
				// returns null even if rows were read.
				if (monitor.isCanceled())
					{
						return null;
					}
				// A failed query leaves rez null, so the no-fields description is set and null is
				// returned. An empty result still gets the normal description, but buildResults
				// gives null.
				if (rez != null)
					{
						description = Messages.getString(DBFieldProvider.class, "description", new String[]{entityType, parentType});
						items = buildResults(rez);
					}
				else
					{
						description = Messages.getString(DBFieldProvider.class, "noFields.description");
					}
				return items;
			}

		private List<SelectSingleFromListPage.ListItem> buildResults(String[][] rez)
			{
				List<SelectSingleFromListPage.ListItem> items = null;
				if (rez != null && rez.length > 0)
					{
						items = new ArrayList<SelectSingleFromListPage.ListItem>();
						// Each row, holding FieldName then SqlFieldID as selected, becomes one
						// item built from that row array.
						for (int i = 0; i < rez.length; i++)
							{
								SelectSingleFromListPage.ArrayListItem li = new SelectSingleFromListPage.ArrayListItem();
								li.setStringArray(rez[i]);
								items.add(li);
							}
						return items;
					}
				else
					return items;
			}

		@Override
		public String getTitle()
			{
				return title;
			}

		@Override
		public String getDescription()
			{
				return description;
			}

		@Override
		public String getEntityType()
			{
				return entityType;
			}

		@Override
		public boolean isCheckBox()
			{
				return false;
			}

		@Override
		public boolean hasFilters()
			{
				return true;
			}

	}
