package com.ez.report.generation.common.ui;

import static com.ez.report.generation.common.ui.ReportRun.pressWhenEnabled;
import static com.ez.report.generation.common.ui.ReportRun.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.report.application.ezreport.reports.wu.jobsVsDatasets.JobsVsDatasetsAnalysis;

import org.junit.jupiter.api.Test;

/**
 * Where Used: JCL Jobs vs Datasets: per job, the datasets its steps use, by program and statement.
 */
class JobsVsDatasetsReportTest {

	@Test
	void listsTheDatasetsOfEachJob() {
		JobsVsDatasetsAnalysis analysis = ReportRun.newAnalysis(new JobsVsDatasetsAnalysis(),
				"EZSOURCE_EZREPORT_JOBS_VS_DATASETS_ANALYSIS", "Where Used: JCL Jobs vs Datasets");
		ReportJob job = ReportRun.run(analysis, () -> {
			pressWhenEnabled(">>");
			pressWhenEnabled("&Finish");
		});

		String text = text(job);
		assertTrue(text.contains("JCL job: PAYJOB") && text.contains("PROD.PAYROLL.MASTER") && text.contains("READ (2)"), text);
		assertTrue(text.contains("PROD.LOADLIB") && text.contains("Run as a load module"), text);
		assertTrue(text.contains("&&SORTWK") && text.contains("SORT (utility)") && text.contains("Run by a system utility"), text);
		job.graphInfo.close();
	}
}
