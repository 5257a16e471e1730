/*
 * Contract for an extra dependency source: getType names its kind, search expands file entries
 * into further entries plus printable rows, and getSummary reports names gathered by searches,
 * grouped under headings.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.model.dataset.VSAMInput;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**Various private implementations are used for providing dependencies which are not natural.
 * 
 *
 */
public interface IExtraDependencyProvider {
	public String getType();
	public Pair<EntryList,List<String[]>> search(EntryList fileEntryList,
			Map<String, Map<String, Set<String>>> resourceUsage,
			List<VSAMInput> excludedDS, int direction, Integer limit,
			IDProvider idProvider, EZSourceConnection conn,
			IProgressMonitor pmonitor);
	public Map<String, Set<String>> getSummary();
}
