/*
 * Supplies the rows for a single-selection wizard list of programs or includes, and reads its
 * choices from the wizard's shared value store. getItems reads a Boolean under the configurable
 * selection key to choose programs or includes. It reads an optional selected application to
 * choose between the plain query and the application-scoped one; the subclass supplies all four
 * query texts. The query runs through the connection, an optional filter may trim the raw rows,
 * and each remaining row becomes one list item. The title and entity type are rebuilt on each
 * getItems call, so their getters reflect the last fetch.
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage.ArrayListItem;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListDetailProvider;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListItem;
import com.ez.report.application.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract list details provider for programs or includes. 
 * Can have filters.
 * 
 */
public abstract class ProgramOrIncludesDetailProvider implements ListDetailProvider {
	public static final String COPYRIGHT = 
			"\n\nLicensed Materials - Property of Northwind Labs\n" +
			"5737-B16\n"+
			"© Copyright Northwind Labs 2003, 2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or disclosure\n"+
			"restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";	

	private static final Logger L = LoggerFactory.getLogger(ProgramOrIncludesDetailProvider.class);

	private PrepareReportWizard wizard;
	private String description;
	private String title;
	private String entityType;
	
	/**
	 * Optional; when null, filterResults passes the query rows through unchanged.
	 */
	ProgramOrIncludesDetailFilter filter = null;

	/**
	 * Wizard value key holding the Boolean that picks programs (true) or includes (false); it
	 * defaults to selectionOnPrograms and must be changed before getItems runs to take effect.
	 */
	private String selectionOnProgramsKey ;

	public ProgramOrIncludesDetailProvider(PrepareReportWizard wizard) {
		this.wizard = wizard;
		title = Messages.getString(ProgramOrIncludesDetailProvider.class, "title");
		description = Messages.getString(ProgramOrIncludesDetailProvider.class, "description");
		selectionOnProgramsKey = "selectionOnPrograms";
	}
	
	/**
	 * Set filter for results 
	 */
	public void setFilter(ProgramOrIncludesDetailFilter filter) {
		this.filter = filter;
	}
	
	/**
	 * Define key to choose between programs or includes.
	 */
	public void setSelectionOnProgramsKey(String selectionOnProgramsKey) {
		this.selectionOnProgramsKey = selectionOnProgramsKey;
	}
	
	/**
	 * Returns null when the monitor is cancelled at any of the three checkpoints, when the query
	 * fails, or when no rows survive filtering; otherwise it returns one item per row.
	 */
	public List<ListItem> getItems(EZSourceConnection bridge, IProgressMonitor monitor) {
		if (monitor== null)
			monitor= new NullProgressMonitor();// to avoid null pointers
		SubMonitor sub= SubMonitor.convert(monitor, -1);
		sub.setTaskName(Messages.getString(ProgramOrIncludesDetailProvider.class, "get.res.task.name"));
		List<ListItem> items = null;
		boolean forPrograms = (boolean) wizard.getValue(selectionOnProgramsKey);
		ArrayListItem appList = (ArrayListItem) wizard.getValue("selected applications");
		Set<String> apps = null;
		if( monitor.isCanceled())
			return null;
		
		// Only the second column of the selected application's string array is used, as the
		// application id bound to the query parameter.
		if( appList != null) {
			String[] app = appList.getStringArray();
			apps = new HashSet<String>();
			apps.add(app[1]);
		}
		
		String query = null;
		if( forPrograms) {
			entityType = Utils.RESOURCE_TYPE_PROGRAM;
			if( apps == null || apps.size() == 0)
				query = getProgramsQuery();
			else
				query = getProgramsForAppQuery();			
		} else {
			entityType = Utils.RESOURCE_TYPE_INCLUDE;
			if( apps == null || apps.size() == 0)
				query = getIncludesQuery();
			else
				query = getIncludesForAppQuery();
		}
		if( monitor.isCanceled())
			return null;
		
		String[][] rez = null;
		try {
			// One Integer type entry is built per application id, in the same order as the ids, so
			// with one selected application the types list is [Integer] and the id is bound as an
			// integer.
			List<EZSourceDataType> types = new ArrayList<EZSourceDataType>();
			if (apps != null && !apps.isEmpty()) {
				types = Arrays.asList(new EZSourceDataType[apps.size()]);
				Collections.fill(types, EZSourceDataType.Integer);
				rez = bridge.executeSQL(query, types, new ArrayList<String>(apps));
			} else {
				rez = bridge.executeSQL(query); // get all programs/includes when
												// no appli is selected
			}
		} catch (EZSourceConnectionException e) {
			L.error("getItems()", e);
			items = null;
		}
		
		if( monitor.isCanceled())
			return null;
		
		// rez stays null after a connection error, which leaves items null.
		if (rez!= null) {
			items = filterResults(rez, forPrograms);
		}
		// The title is refreshed even when the query failed, using the entity type chosen above.
		title = Messages.getString(ProgramOrIncludesDetailProvider.class, "title.detailed", new String[]{entityType });
		description = Messages.getString(ProgramOrIncludesDetailProvider.class, "description");
		
		return items;
	}

	/**
	 * Applies the optional filter first, which may replace the rows or return null; a null or
	 * empty result yields null rather than an empty list, so callers must handle null.
	 */
	private List<ListItem> filterResults(String[][] rez, boolean forPrograms) {
		List<ListItem> items = null;
		if( filter != null) {
			rez = filter.filterResults(rez, forPrograms);
		}
		if( rez != null && rez.length > 0) {
			items = new ArrayList<ListItem>();
			for (int i = 0; i < rez.length; i++) {
				ArrayListItem li = new ArrayListItem();
				li.setStringArray(rez[i]);
				items.add(li);
			}
		} else {
			items = null;
		}
		return items;
	}

	/**
	 * Subclasses supply the SQL; the ForApp variants receive the selected application ids as
	 * Integer bind parameters, and the other two are run with no parameters.
	 */
	protected abstract String getProgramsQuery();
	protected abstract String getProgramsForAppQuery();
	protected abstract String getIncludesQuery();
	protected abstract String getIncludesForAppQuery();

	public String getDescription() {
		return description;
	}

	public String getEntityType() {
		return entityType;
	}

	public String getTitle() {
		return title;
	}

	public boolean isCheckBox() {
		return false;
	}

	public boolean hasFilters() {
		return true;
	}
}
