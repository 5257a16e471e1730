package com.ez.report.application.ezreport.reports.deadCode.unusedPrgs;

import com.ez.internal.analysis.AnalysisType;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.TableReportBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The selected programs that nothing uses: no program calls them and no job step or transaction runs them.
 */
public class UnusedPrgsReportBuilder extends TableReportBuilder {
	/** the unused programs among the given ones: id, name, type code, source file */
	private static final String UNUSED_PROGRAMS_PROC = "EZReports_UnusedPrograms";

	public UnusedPrgsReportBuilder(String reportName, String settings) {
		super(settings);
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_UNUSEDPROGRAMS_ANALYSIS;
	}

	@Override
	protected int getIdentifier() {
		return 16;
	}

	@Override
	protected String[] getColumnKeys() {
		return new String[0];
	}

	@Override
	protected List<Map<String, Object>> computeRows(IProgressMonitor monitor) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String[] data : query(UNUSED_PROGRAMS_PROC, monitor)) {
			Map<String, Object> row = newRow(data[1], data[2]);
			row.put("details", Messages.getString(UnusedPrgsReportBuilder.class, "details.source", new Object[] { data[3] }));
			rows.add(row);
		}
		return rows;
	}
}
