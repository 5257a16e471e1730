package com.ez.report.application.ezreport.reports.deadCode.unusedProcInPrgs;

import com.ez.internal.analysis.AnalysisType;
import com.ez.report.application.reports.TableReportBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The procedures (paragraphs, sections) of the selected programs that nothing performs or calls; the exit
 * procedures (reached through PERFORM ... THRU) are left out unless the wizard's option keeps them.
 */
public class UnusedProcInPrgsReportBuilder extends TableReportBuilder {
	/** the unused procedures of the given programs: program id, name, type code, procedure, line, exit procedure (1/0) */
	private static final String UNUSED_PROCEDURES_PROC = "EZReports_UnusedProcedures";

	public UnusedProcInPrgsReportBuilder(String reportName, String settings) {
		super(settings);
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_UNUSEDPROCEDURES_ANALYSIS;
	}

	@Override
	protected int getIdentifier() {
		return 17;
	}

	@Override
	protected String[] getColumnKeys() {
		return new String[] { "column.line" };
	}

	@Override
	protected List<Map<String, Object>> computeRows(IProgressMonitor monitor) {
		boolean filterExits = !Boolean.FALSE.equals(inputs.get("filterExitProcedures"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String[] data : query(UNUSED_PROCEDURES_PROC, monitor)) {
			if (filterExits && "1".equals(data[5])) {
				continue;
			}
			Map<String, Object> row = newRow(data[3], data[2]);
			row.put("type", data[1]);
			row.put("c1", data[4]);
			rows.add(row);
		}
		return rows;
	}
}
