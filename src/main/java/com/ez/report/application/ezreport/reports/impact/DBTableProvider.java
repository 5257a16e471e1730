/*
 * Supplies the list of database tables for a single-selection wizard list page. getItems queries
 * the SqlTables table through the given connection for name and id pairs, wraps each result row in
 * an ArrayListItem, and then builds the title. getTitle returns null until a getItems call has got
 * past the cancellation check, because that is the only place title is assigned.
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage.ArrayListItem;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListDetailProvider;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBTableProvider implements ListDetailProvider {

	/** This is the copyright string */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\251 Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(DBTableProvider.class);

	private String title;

	/**
	 * Read once per instance from the message bundle; getItems substitutes it into the title text.
	 */
	private String entityType = Messages.getString(DBTableProvider.class, "entityType");

	public DBTableProvider() {
		super();
	}

	@Override
	public List<ListItem> getItems(EZSourceConnection bridge, IProgressMonitor monitor) {
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		// A work count of -1 equals IProgressMonitor.UNKNOWN, so no total amount of work is
		// declared.
		SubMonitor sub = SubMonitor
				.convert(monitor, -1);
		sub.setTaskName(Messages.getString(DBTableProvider.class, "get.res.task.name"));
		List<ListItem> items = null;
		String query = "SELECT TableName, SqlTableID FROM SqlTables";
		String[][] rez = null;

		// A query failure is logged and not rethrown; rez stays null, so the caller receives null
		// rather than an exception.
		try {
			rez = bridge.executeSQL(query);
		}
		catch (EZSourceConnectionException e) {
			L.error("getItems()", e);
			items = null;
		}
		// Cancellation is checked on the caller's monitor after the query has run; a canceled call
		// returns null and leaves the title unset.
		if (monitor.isCanceled()) {
			return null;
		}
		if (rez != null) {
			items = buildResults(rez);
		}
		
		// Reached after a failed query too, so the title is set even when items is null.
		title = Messages.getString(DBTableProvider.class, "title", 
				new String[] { entityType });
		
		return items;
	}

	/**
	 * Each result row becomes one item holding its columns in query order, [TableName,
	 * SqlTableID]; for example two rows give two items. Zero rows or a null array give null rather
	 * than an empty list.
	 */
	private List<ListItem> buildResults(String[][] rez) {
		List<ListItem> items = null;
		if (rez != null && rez.length > 0) {
			items = new ArrayList<ListItem>();
			for (int i = 0; i < rez.length; i++) {
				ArrayListItem li = new ArrayListItem();
				li.setStringArray(rez[i]);
				items.add(li);
			}
			return items;
		}
		return items;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getDescription() {
		return "";
	}

	public String getEntityType() {
		return entityType;
	}
	
	@Override
	public boolean isCheckBox() {
		return false;
	}
	
	@Override
	public boolean hasFilters() {
		return true;
	}
}
